/*
 * Backs a user card on a profile. updateFriend derives relationship flags from the relationship
 * and any pending friend request, then publishes one FriendState to userState. setAvatar publishes
 * a bitmap to avatar on its own, so the picture can arrive separately from the rest of the state.
 * Each notify method forwards a UI action to the matching listener callback, passing this instance
 * so the listener can use getId to tell which user it concerns. With a null listener, every notify
 * call does nothing.
 */
package profile.widget

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import app.config.ui.profile.items.base.ProfileItem
import uk.co.valroro.disciple.core.kernel.model.entity.CustomValue
import uk.co.valroro.disciple.core.kernel.model.entity.FriendRequest
import uk.co.valroro.disciple.core.kernel.model.value.ImageFromApi
import uk.co.valroro.disciple.core.kernel.model.value.Relationship

class FriendViewModel(private val userId: String, private val actionListener: AuthorWidgetListener?) : ProfileItem {

    fun notifyPrimaryAction() {
        actionListener?.onPrimaryAction(this)
    }

    fun notifySecondaryAction() {
        actionListener?.onSecondaryAction(this)
    }

    fun notifyMessageAction() {
        actionListener?.onMessageAction(this)
    }

    fun notifyRemoveAction() {
        actionListener?.onRemoveAction(this)
    }

    fun notifyBlockAction() {
        actionListener?.onBlockAction(this)
    }

    fun notifyReportAction() {
        actionListener?.onReportAction(this)
    }

    fun notifyUnfriendAction() {
        actionListener?.onUnfriendAction(this)
    }

    fun notifyCancelRequest() {
        actionListener?.onCancelRequest(this)
    }

    fun notifyRemoveRequest() {
        actionListener?.onRemoveRequest(this)
    }

    fun notifyLikeAction() {
        actionListener?.onLikeAction(this)
    }

    fun notifyShareAction() {
        actionListener?.onShareAction(this)
    }

    fun notifyEditAction() {
        actionListener?.onEditAction(this)
    }

    /**
     * Both LiveData fields are written with value, so updateFriend and setAvatar must run on the
     * main thread.
     */
    val userState = MutableLiveData<FriendState>()
    val avatar = MutableLiveData<Bitmap>()

    override fun getId() = userId

    fun updateFriend(
            id: String,
            email: String,
            displayName: String,
            avatarImage: ImageFromApi?,
            badgesSectionVisible: Boolean,
            showEmail: Boolean,
            blocked: Boolean,
            canReport: Boolean,
            friendCount: Int,
            postCount: Int,
            customUserValues: ArrayList<CustomValue>,
            totalLikeCount: Int,
            totalShareCount: Int,
            isSelf: Boolean,
            isConnected: Boolean,
            relationship: Relationship?,
            friendRequest: FriendRequest?
    ) {
        val isFriend = relationship == Relationship.FRIEND
        // Example: status "pending" with the sender's relationship SELF gives isAwaitingApproval
        // true; hasRequestedFriend stays false unless the receiver is SELF too.
        val isAwaitingApproval = friendRequest?.status == "pending" &&
                (friendRequest.sender?.relationship == Relationship.SELF)
        val hasRequestedFriend = friendRequest?.status == "pending" &&
                (friendRequest.receiver?.relationship == Relationship.SELF)

        // Arguments are positional, so their order must match FriendState's constructor;
        // isAwaitingApproval and !isSelf are each passed twice. The long condition is true only
        // for another user who is not a friend, with no pending request either way, badges visible
        // and connected; for example, any pending request turns it false.
        val friendState = FriendState(
                id,
                email,
                displayName,
                avatarImage,
                friendCount,
                postCount,
                customUserValues,
                totalLikeCount,
                totalShareCount,
                isFriend && isConnected,
                showEmail,
                !isSelf,
                isConnected && badgesSectionVisible,
                !isSelf,
                !isSelf && isFriend && isConnected,
                isAwaitingApproval,
                !isSelf && !isFriend && !isAwaitingApproval && !hasRequestedFriend && badgesSectionVisible && isConnected,
                hasRequestedFriend,
                isAwaitingApproval,
                canReport,
                blocked
        )
        // Observers receive the new state immediately, replacing the previous one whole.
        userState.value = friendState
    }

    fun setAvatar(bitmap: Bitmap) {
        this.avatar.value = bitmap
    }

}
