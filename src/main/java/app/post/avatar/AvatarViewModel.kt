package app.post.avatar

import androidx.lifecycle.MutableLiveData
import app.image.ImageCache

/** What an avatar widget shows: the picture, a badge (text or image) and the verified mark. */
data class AvatarData(
    val id: String,
    val imageUrl: String?,
    val badgeText: String?,
    val badgeImageUrl: String?,
    val verified: Boolean,
    val hasVerifiedMark: Boolean = verified
)

interface AvatarListener {
    fun onAvatarClick(avatarWidgetVm: AvatarViewModel)
}

interface AvatarClickListener : AvatarListener {
    fun onAvatarClicked(avatarWidgetVm: AvatarViewModel)

    override fun onAvatarClick(avatarWidgetVm: AvatarViewModel) = onAvatarClicked(avatarWidgetVm)
}

class AvatarViewModel(private val listener: AvatarListener) {
    val avatarData = MutableLiveData<AvatarData>()

    /** The id of the user whose avatar this is. */
    var key: String = ""
        private set

    fun setAvatar(id: String, avatarUrl: String?, badgeText: String?, badgeImageUrl: String?, verified: Boolean, placeHolder: ImageCache.PlaceHolder) {
        key = id
        avatarData.value = AvatarData(id, avatarUrl, badgeText, badgeImageUrl, verified)
    }

    /** Shows the same avatar again, so the widget reloads its picture. */
    fun refresh() {
        avatarData.value?.let { avatarData.value = it }
    }

    fun onAvatarClick() = listener.onAvatarClick(this)
}
