package app.mobile.client.ui.wall.items

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import app.mobile.client.core.base.common.combine
import profile.widget.BadgesViewModel
import profile.widget.CustomFieldsWidget
import profile.widget.FriendViewModel
import uk.co.valroro.disciple.core.kernel.model.entity.Account
import uk.co.valroro.disciple.core.kernel.model.entity.CustomUserField
import uk.co.valroro.disciple.core.kernel.model.entity.CustomValue
import uk.co.valroro.disciple.core.kernel.model.entity.Friend
import uk.co.valroro.disciple.core.kernel.model.value.Relationship
import uk.co.valroro.disciple.core.repository.posts.model.entity.Post

/** A row of a wall: a post, or one of the cards shown above the posts. */
sealed class WallItem {

    class PostWallItem(val post: Post) : WallItem()

    /** The card of the member whose wall it is. */
    class AccountWallItem(val friendViewModel: FriendViewModel) : WallItem() {

        fun bind(account: Account, messagingEnabled: Boolean) = friendViewModel.updateFriend(
            account.id, account.email, account.displayName, account.avatar, true, true, false, false,
            account.friendsCount, account.postsCount, account.customValues, 0, 0,
            account.relationship == Relationship.SELF, messagingEnabled, account.relationship, null
        )

        fun bind(friend: Friend, messagingEnabled: Boolean) = friendViewModel.updateFriend(
            friend.id, "", friend.displayName, friend.avatar, true, false, false, false,
            friend.friendsCount, friend.postsCount, arrayListOf(), 0, 0,
            friend.relationship == Relationship.SELF, messagingEnabled, friend.relationship, null
        )

        fun setAvatar(bitmap: Bitmap) = friendViewModel.setAvatar(bitmap)
    }

    class CustomFieldsWallItem(val widget: CustomFieldsWidget) : WallItem() {

        /** Shows the fields that the member gave a value, in the order of [fields]. */
        fun bind(fields: List<CustomUserField>, values: List<CustomValue>, urlIcons: Map<String, String>) {
            widget.rows = fields.mapNotNull { field ->
                values.firstOrNull { it.fieldId == field.id }?.value?.takeIf { it.isNotEmpty() }?.let { field to it }
            }
        }
    }

    class BadgesWallItem(val badgesViewModel: BadgesViewModel) : WallItem()

    /** Asks the member to invite friends to the community. */
    object InviteWallItem : WallItem()
}

/**
 * The list with [item] put in at [index], or at the end of a shorter list, while the item has a
 * value; while it has none the list passes as it is or, with [withoutItem] false, not at all.
 */
fun LiveData<List<WallItem>>.insertItem(item: LiveData<out WallItem?>, index: Int, withoutItem: Boolean = true): LiveData<List<WallItem>> =
    combine(item) { list, inserted ->
        when {
            list == null -> null
            inserted == null -> list.takeIf { withoutItem }
            else -> list.toMutableList().apply { add(minOf(index, size), inserted) }
        }
    }
