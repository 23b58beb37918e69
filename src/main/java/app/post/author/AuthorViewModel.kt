/*
 * Holds the author shown on a post and passes taps to an optional AuthorListener. setAuthor first
 * pushes the avatar fields into the nested AvatarViewModel and then publishes a new AuthorData.
 * Avatar clicks from that widget are reported again with this view model as the source, so the
 * host gets the author and not the inner widget.
 */
package app.post.author

import androidx.lifecycle.MutableLiveData
import app.image.ImageCache
import app.post.avatar.AvatarListener
import app.post.avatar.AvatarViewModel
import org.joda.time.DateTime
import uk.co.valroro.disciple.core.kernel.model.value.Badge

class AuthorViewModel(private val listener: AuthorListener? = null) {
    val authorData = MutableLiveData<AuthorData>()
    val avatarWidgetVm = AvatarViewModel(object : AvatarListener {
        override fun onAvatarClick(avatarWidgetVm: AvatarViewModel) {
            listener?.onAvatarClick(this@AuthorViewModel)
        }
    })

    fun refreshAvatar() {
        avatarWidgetVm.refresh()
    }

    fun getAuthorId(): String {
        // Returns an empty string until setAuthor has published a value.
        return authorData.value?.authorId ?: ""
    }

    fun openProfile() {
        listener?.onProfileOpen(this)
    }

    fun setAuthor(authorId: String, name: String, placeHolderId: ImageCache.PlaceHolder, avatar: String?, time: DateTime?, verified: Boolean, groupName: String?, sponsored: Boolean, badgesEnabled: Boolean, badges: List<Badge>) {
        // The avatar widget is updated before authorData changes, so observers of authorData see
        // an avatar that is already set.
        avatarWidgetVm.setAvatar(authorId, avatar, null, null, verified, placeHolderId)
        authorData.value = AuthorData(authorId, name, placeHolderId, avatar, verified, time, groupName, sponsored, badgesEnabled, badges)
    }
}
