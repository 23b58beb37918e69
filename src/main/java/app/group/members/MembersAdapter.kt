/*
 * Shows a group's member list with endless paging and a shimmer placeholder row, mapping each
 * entry kind to a view-type index. prepareViewHolder passes the admin flag to member item holders
 * before the base setup runs.
 */
package app.group.members

import app.mobile.client.adapter.BaseEndlessAdapter
import app.mobile.client.adapter.ShimmerItemViewHolder
import uk.co.valroro.adapter.BaseEndlessListViewHolder
import uk.co.valroro.bildetbandendgb.R

class MembersAdapter(private val isAdmin: Boolean,
                     private val onClick: (MemberListEntry, Int) -> Unit
) : BaseEndlessAdapter<MemberListEntry>(
        normalViewHolders = listOf(
                R.layout.group_item_member_divider to FilterItem::class,
                R.layout.group_info_member_item_extended to MemberItemViewHolder::class,
                R.layout.group_info_member_item_extended to MemberInfoViewHolder::class),
        shimmingLayout = R.layout.shimmer_item_member to ShimmerItemViewHolder::class,
        onClick = onClick,
        typeResolver = { _, element ->
            when (element) {
                is MemberListEntry.Divider, is MemberListEntry.Header -> 0
                is MemberListEntry.Friend -> 1
                is MemberListEntry.Request -> 2
            }
        }
) {

    override fun prepareViewHolder(newViewHolder: BaseEndlessListViewHolder<MemberListEntry>): BaseEndlessListViewHolder<MemberListEntry>  {
        if (newViewHolder is MemberItemViewHolder) {
            newViewHolder.setAdmin(isAdmin)
        }

        // The admin flag is set before the base class prepares the holder.
        super.prepareViewHolder(newViewHolder)

        return newViewHolder
    }
}
