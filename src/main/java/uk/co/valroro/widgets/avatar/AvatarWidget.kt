/*
 * Draws an avatar image with an optional text badge, badge image and verified mark, fed by a view
 * model's avatar LiveData. bind drops any earlier subscription and then observes. Each emission
 * runs setAvatar, which looks up children through findCachedView, sets visibility from the data,
 * sizes the badge parts from the public size fields (dp converted to pixels), and then fills the
 * badge text and loads the badge image. The size fields are read on every setAvatar call, so a
 * change applies from the next emission. unsubscribe removes the observer and clears vm.
 */
package uk.co.valroro.widgets.avatar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.binding.Bindable
import app.image.ImageCache
import app.image.ImageLoader
import app.post.avatar.AvatarData
import app.post.avatar.AvatarViewModel
import app.theme.themeFor
import app.dimensions.dpToPx
import app.util.hideIf
import org.jetbrains.anko.onClick
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.theme.widget.image.DImageView
import uk.co.valroro.theme.widget.layout.DLinearLayout
import uk.co.valroro.theme.widget.text.DTextView

class AvatarWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
)
    : RelativeLayout(context, attrs, defStyleAttr), Bindable<AvatarViewModel> {

    /**
     * The text size goes to TextView.textSize, which is in sp; the other three are dp and are
     * converted with dpToPx.
     */
    var badgeTextSize: Int = 12
    var badgeImageSize: Int = 12
    var badgePadding: Int = 1
    var verifiedMarkSize: Int = 20

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_avatar, this, true)
    }

    /**
     * A single instance, so removeObserver in unsubscribe matches what observe registered.
     */
    private val avatarObserver = Observer<AvatarData> { setAvatar(it) }

    override
    var vm: AvatarViewModel? = null

    override
    fun bind(owner: LifecycleOwner, vm: AvatarViewModel) {
        unsubscribe()
        vm.avatarData.observe(owner, avatarObserver)
        this.vm = vm
    }

    fun setAvatar(avatarData: AvatarData) {
        findCachedView(R.id.verified_content_image).apply {
            this as ImageView
            ImageCache.load(avatarData.imageUrl, this, avatarData.id.toLong(), 200f, avatarData.verified)

            // This listener is set again on every emission. It reads vm when clicked, so after
            // unsubscribe a click does nothing.
            onClick {
                vm?.onAvatarClick()
            }
        }

        findCachedView(R.id.badge_container).apply {
            this as DLinearLayout
            // The whole badge container is hidden when there is no badge text, even if a badge
            // image URL exists.
            hideIf(avatarData.badgeText == null)
        }

        findCachedView(R.id.badgeImage).apply {
            this as DImageView
            hideIf(avatarData.badgeImageUrl == null)
        }

        findCachedView(R.id.badge).apply {
            this as DTextView
            textSize = badgeTextSize.toFloat()
        }

        findCachedView(R.id.badgeImage).apply {
            // For example, the default 12 dp becomes 24 px on a display with density 2.
            val size = this@AvatarWidget.dpToPx(badgeImageSize).toInt()
            layoutParams.width = size
            layoutParams.height = size
        }

        findCachedView(R.id.badge_container).apply {
            val padding = this@AvatarWidget.dpToPx(badgePadding).toInt()
            setPadding(padding, padding, padding, padding)
        }

        findCachedView(R.id.verified_mark).apply {
            this as AppCompatImageView
            val size = this@AvatarWidget.dpToPx(verifiedMarkSize).toInt()
            layoutParams.width = size
            layoutParams.height = size
            // The verified mark is only shown for verified users without a badge
            hideIf(!(avatarData.hasVerifiedMark && avatarData.badgeText == null))
        }

        // The text is set only when it is present. Otherwise the old text stays, but its container
        // was hidden above.
        avatarData.badgeText?.let { text ->
            findCachedView(R.id.badge).apply {
                this as DTextView
                setText(text)
            }
        }
        avatarData.badgeImageUrl?.let { url ->
            findCachedView(R.id.badgeImage).apply {
                this as DImageView
                // The theme's "post_background" colour is passed as the alternative drawable for
                // this load.
                ImageLoader.load(
                    url = url,
                    context = this@AvatarWidget.context,
                    alternativeDrawable = this@AvatarWidget.context.themeFor().colorOf("post_background"),
                    imageView = this
                )
            }
        }
    }

    fun setVerified(verified: Boolean) {
    }

    override
    fun unsubscribe() {
        vm?.avatarData?.apply { removeObserver(avatarObserver) }
        vm = null
    }

    /**
     * Created on the first lookup and kept for the life of the widget, one entry per id.
     */
    private var viewCache: HashMap<Int, View>? = null

    fun findCachedView(@IdRes id: Int): View {
        return (viewCache ?: HashMap<Int, View>().also { viewCache = it })
            .run {
                // getOrElse does not store anything itself, so the block puts the found view into
                // the map so that later calls skip findViewById.
                getOrElse(id) {
                    findViewById<View>(id).apply { put(id, this) }
                }
            }
    }
}
