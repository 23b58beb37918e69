/*
 * Shows the member directory in a RecyclerView as one header row followed by member rows, diffed
 * through MemberItemDiffCallback. The row type comes from position alone, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder binds an item only when its type matches the
 * holder. Member rows send avatar and row taps to the profile callback and message-button taps to
 * the message callback, and the button is hidden for anyone who is not a friend.
 */
package app.members.directory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageCache
import app.post.author.getSvgUrl
import app.post.avatar.AvatarClickListener
import app.post.avatar.AvatarViewModel
import app.util.goneIf
import org.jetbrains.anko.onClick
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.core.kernel.model.value.Relationship
import uk.co.valroro.widgets.avatar.AvatarWidget

internal class MemberDirectoryAdapter(
        private val owner: LifecycleOwner,
        private val onProfileClicked: (MemberListItem) -> Unit,
        private val onMessageClicked: (MemberListItem) -> Unit
) : ListAdapter<MemberListItem, RecyclerView.ViewHolder>(MemberListItem.MemberItemDiffCallback) {
    companion object {
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_ITEM = 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // The safe casts leave a row unbound without throwing when the item type differs from the
        // holder picked by position, e.g. a Member at position 0 gets a header holder.
        when (item) {
            is MemberListItem.Member -> (holder as? MemberViewHolder)?.bind(item)
            is MemberListItem.Header -> (holder as? MemberHeaderViewHolder)?.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            VIEW_TYPE_HEADER ->
                inflater.inflate(R.layout.item_member_directory_header, parent, false)
                        .let { MemberHeaderViewHolder(it) }

            VIEW_TYPE_ITEM ->
                inflater.inflate(R.layout.item_member_directory, parent, false)
                        .let { MemberViewHolder(it, owner, onProfileClicked, onMessageClicked) }

            else -> throw IllegalStateException("Not supported view type")
        }
    }

    // The first row is the header, every other row a member
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) VIEW_TYPE_HEADER else VIEW_TYPE_ITEM
    }

    /**
     * Views are looked up lazily on first bind and reused when the holder is recycled; the
     * lifecycle owner is needed to bind the avatar widget.
     */
    internal class MemberViewHolder(
            private val root: View,
            private val owner: LifecycleOwner,
            private val onProfileClicked: (MemberListItem) -> Unit,
            private val onMessageClicked: (MemberListItem) -> Unit
    ) : RecyclerView.ViewHolder(root) {
        private val nameLabel by lazy { itemView.findViewById<TextView>(R.id.member_name) }
        private val titleLabel by lazy { itemView.findViewById<TextView>(R.id.member_title) }
        private val avatar by lazy { itemView.findViewById<AvatarWidget>(R.id.member_avatar) }
        private val messageButton by lazy { itemView.findViewById<View>(R.id.btnMessage) }

        fun bind(item: MemberListItem.Member) {
            // Only the first badge is shown; with no badges, getOrNull gives null, so the badge
            // name and SVG URL are passed as null.
            val badge = item.friend.badges.getOrNull(0)
            // A new AvatarViewModel is built on each bind, so an avatar tap on a recycled holder
            // reports the item bound most recently.
            val vm = AvatarViewModel(object : AvatarClickListener {
                override fun onAvatarClicked(avatarWidgetVm: AvatarViewModel) {
                    onProfileClicked(item)
                }
            })

            avatar.bind(owner, vm)
            avatar.badgeImageSize = 16
            avatar.badgePadding = 4
            avatar.verifiedMarkSize = 28

            vm.setAvatar(
                    item.friend.id,
                    ImageCache.resizedUrl(item.friend.avatar?.versions?.versions?.values?.firstOrNull()?.baseUrl, 200f),
                    badge?.name,
                    badge?.getSvgUrl(),
                    item.friend.isVerified,
                    ImageCache.PlaceHolder.POST
            )

            nameLabel.text = item.title
            titleLabel.text = item.subtitle
            // The message button stays visible only when the relationship is FRIEND.
            messageButton.goneIf(item.friend.relationship != Relationship.FRIEND)

            // Each bind sets new click listeners that capture the current item, so taps never
            // report an item from an earlier bind.
            messageButton.onClick {
                onMessageClicked(item)
            }

            root.onClick {
                onProfileClicked(item)
            }
        }
    }

    internal class MemberHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val label by lazy { itemView.findViewById<TextView>(R.id.label) }

        fun bind(item: MemberListItem.Header) {
            label.text = item.message
        }
    }
}
