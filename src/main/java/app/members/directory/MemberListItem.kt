/*
 * Models directory rows as a sealed type with a key, maps member search responses into rows, and
 * provides the DiffUtil callback. Header rows are keyed by their message and member rows by the
 * friend's id. Identity is judged by key and content by data-class equality.
 */
package app.members.directory

import androidx.recyclerview.widget.DiffUtil
import uk.co.valroro.disciple.core.kernel.model.entity.Friend
import uk.co.valroro.disciple.core.repository.members.model.entity.MembersSearchItem
import uk.co.valroro.disciple.core.repository.members.model.entity.MembersSearchResponse

sealed class MemberListItem(val key: String) {
    class MemberListItemMapper {
        /**
         * Appends the response's members after the cached rows, with no deduplication and no new
         * header.
         */
        fun mergeWithCachedItems(response: MembersSearchResponse, cachedItems: List<MemberListItem>): List<MemberListItem> {
            return listOf(cachedItems,  response.data.items.map { toItem(it) }).flatten()
        }

        fun toItemsWithHeader(response: MembersSearchResponse): List<MemberListItem> {
            val items = response.data.items
            if (items.isNotEmpty()) {
                // Three items give four rows with the header at index 0, which matches the
                // adapter's rule that position 0 is the header.
                return listOf<List<MemberListItem>>(
                        listOf(Header(response.searchDescription)),
                        items.map { toItem(it) }
                ).flatten()
            } else {
                // An empty response gives no header either, so the list is empty.
                return emptyList()
            }
        }

        fun toItem(item: MembersSearchItem): MemberListItem {
            return Member(item.friend, item.title, item.shortSubtitle)
        }
    }

    data class Header(val message: String) : MemberListItem(message)
    data class Member(val friend: Friend, val title: String, val subtitle: String?) : MemberListItem(friend.id)

    object MemberItemDiffCallback : DiffUtil.ItemCallback<MemberListItem>() {
        override fun areContentsTheSame(oldItem: MemberListItem, newItem: MemberListItem): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: MemberListItem, newItem: MemberListItem): Boolean {
            return oldItem.key == newItem.key
        }
    }
}
