package app.link

import android.content.res.Resources
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.config.core.domain.comments.CommentMedia
import app.events.NavigationHandler
import app.messaging.MessagePipe
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import login.vault.AccountRepository
import uk.co.valroro.disciple.core.deeplink.DeepLinkExecutor
import uk.co.valroro.disciple.core.kernel.model.entity.Friend

/** What a list of posts asks its screen to open. */
interface WallState {
    /** The id of each post whose comments are to open. */
    val openComments: Observable<String>
}

/**
 * Opens what a wall or a comments screen asks for: a post's comments, a member's profile, links,
 * images and videos. While a post's comments are open its id is pending, so that the wall shows
 * the post as the comments screen left it.
 */
class WallNavigator(
    private val fragment: Fragment,
    private val state: WallState,
    private val presenter: MessagePipe,
    private val deepLinkExecutor: DeepLinkExecutor,
    private val activity: () -> FragmentActivity,
    private val resources: Resources,
    private val accountRepository: AccountRepository
) {
    private var pendingPostId: String? = null
    private var subscription: Disposable? = null

    fun start() {
        stop()
        subscription = state.openComments.subscribe(::openComments, presenter::onError)
    }

    fun stop() {
        subscription?.dispose()
        subscription = null
    }

    fun release() = stop()

    fun pendingPostId(): String? = pendingPostId

    fun setPendingPostId(id: String?) {
        pendingPostId = id
    }

    fun openComments(postId: String) {
        pendingPostId = postId
        navigation().openPostComments(postId.toLong(), false)
    }

    fun openHashTag(tag: String) = navigation().openSearch()

    fun openMention(userId: String) =
        navigation().openOwnAccountOrFriend(userId.toLongOrNull(), accountRepository.currentAccount()?.id?.toLongOrNull())

    fun openProfile(friend: Friend) = openMention(friend.id)

    /** Links go through the app's deep-link handling, which opens the screen or page they name. */
    fun openExternalLink(url: String) = navigation().openDeepLink(url)

    fun openImages(media: CommentMedia) = navigation().openImageViewer(arrayListOf(media.url), 0)

    fun openVideo(media: CommentMedia) = navigation().openUrlExternally(media.url)

    fun openGif(media: CommentMedia) = openImages(media)

    private fun navigation() = NavigationHandler(activity())
}
