package uk.co.valroro.domain.post

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.client.core.data.source.common.events.AppEventBus
import app.client.core.data.source.common.events.GroupEvent
import app.comments.dotmenu.DotMenuAction
import app.comments.dotmenu.DotMenuItem
import app.comments.loadmore.LoadMoreHelper
import app.comments.loadmore.PreviousCommentsController
import app.comments.loadmore.PreviousCommentsViewModel
import app.config.core.domain.comments.Comment
import app.config.core.domain.comments.CommentPage
import app.config.core.domain.comments.FilterItem
import app.config.core.domain.comments.FilterRow
import app.feature.addcomment.CommentInputListener
import app.feature.addcomment.AddCommentFragment
import app.messaging.MessagePipe
import app.messaging.MessagePipe.MessageState
import app.subscription.SubscriptionRepository
import app.subscription2.SubscriptionDialogType
import app.subscription2.SubscriptionGate
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import login.vault.AccountRepository
import uk.co.valroro.actionbar.ActionBarSettings
import uk.co.valroro.analytics.AnalyticsEventsFacade
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.core.repository.app.AppRepository
import uk.co.valroro.disciple.core.repository.comments.CommentsRepository
import uk.co.valroro.disciple.core.repository.posts.PostsRepository
import uk.co.valroro.disciple.core.repository.posts.cache.PostsV2Cache
import uk.co.valroro.domain.SingleUseEvent
import app.haptics.Haptics

/**
 * The comments of a post or an article (itemId): the post above them when showPost, the newest
 * page of comments with a row that loads the ones before, and, when threaded comments are on, the
 * replies under each comment with a row that loads their earlier ones. Answering, editing and the
 * comment input itself need a subscription where the community is behind its paywall and a
 * confirmed email; otherwise the dialog that asks for them is requested instead.
 */
class CommentsViewModel(
    private val context: Context,
    private val analytics: AnalyticsEventsFacade,
    private val postsCache: PostsV2Cache,
    private val haptics: Haptics,
    private val eventBus: AppEventBus,
    private val postsRepository: PostsRepository,
    private val accountRepository: AccountRepository,
    private val commentsRepository: CommentsRepository,
    private val subscriptionRepository: SubscriptionRepository,
    private val appRepository: AppRepository,
    private val itemId: Long,
    val postTextColor: Int,
    private val threadedCommentsEnabled: Boolean,
    private val commentType: CommentType,
    title: String,
    private val highlightCommentId: String?,
    private val showPost: Boolean
) : ViewModel(), MessagePipe {

    override val message = MutableLiveData<MessageState>()
    val listData = MutableLiveData<UIReadyListData>()
    val loadingState = MutableLiveData<Boolean>()
    val actionBarSettings = MutableLiveData(ActionBarSettings(title.ifEmpty { context.getString(R.string.comments_title) }))
    val commentingReady = MutableLiveData<Boolean>()
    val highlightCommentEvents = MutableLiveData<SingleUseEvent<String>>()
    val focusInputEvents: PublishSubject<Boolean> = PublishSubject.create()
    val subscriptionEvents: PublishSubject<SubscriptionDialogType> = PublishSubject.create()
    val scrollToCommentEvents: PublishSubject<String> = PublishSubject.create()
    val wallEvents = WallEvents()
    val feedController = FeedController()

    private val postId = itemId.toString()
    private val disposables = CompositeDisposable()
    private var busEvents: Disposable? = null
    private var page = CommentPage()
    private var previousComments: LoadMoreHelper? = null
    private var previousCommentsRow: PreviousCommentsViewModel? = null
    private val comments = mutableListOf<Comment>()
    private val threads = mutableMapOf<String, ReplyThread>()
    private var inputListener: CommentInputListener? = null
    private var highlightPending = highlightCommentId
    private var scrollPending: String? = null
    private var postRequested = false

    private val gate = SubscriptionGate(subscriptionRepository, accountRepository, appRepository) { subscriptionEvents.onNext(it) }

    /** Loads the newest page of comments again, with the post above them. */
    fun load() {
        loadingState.value = true
        previousComments?.disposables?.clear()
        page = CommentPage()
        threads.clear()
        val newPage = page
        previousComments = commentsRepository.previousComments(postId, newPage) { item -> prepend(item) }
        previousCommentsRow = null
        disposables.add(
            onMain(commentsRepository.comments(postId, newPage)).subscribe({ item ->
                comments.clear()
                prepend(item)
                loadingState.value = false
                commentingReady.value = accountRepository.currentAccount() != null &&
                        (subscriptionRepository.isSubscribed() || !subscriptionRepository.shouldShowPaywall())
                highlightPending?.takeIf { id -> listData.value?.items.orEmpty().any { it.getId() == id } }?.let {
                    highlightPending = null
                    highlightCommentEvents.value = SingleUseEvent(it)
                }
                scrollPending?.let {
                    scrollPending = null
                    scrollToCommentEvents.onNext(it)
                }
            }, {
                loadingState.value = false
                onError(it)
            })
        )
    }

    fun refresh() = load()

    /** While the screen shows, a comment written on this item reloads the list and scrolls to it. */
    fun resume() {
        busEvents?.dispose()
        busEvents = eventBus.events()
            .ofType(GroupEvent.CommentCreated::class.java)
            .filter { it.postId == postId }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                scrollPending = (event.comment as? Comment)?.id
                load()
            }
    }

    fun pause() {
        busEvents?.dispose()
    }

    fun setAddCommentFragment(fragment: AddCommentFragment?) {
        inputListener = fragment
    }

    /** Editing commentId has ended: the list is loaded again, scrolled to the comment when highlight. */
    fun stopEditingComment(commentId: String, highlight: Boolean) {
        if (highlight) scrollPending = commentId
        load()
    }

    /** The input is asked for a comment on the post. */
    fun onWriteComment() = runGated { focusInputEvents.onNext(true) }

    /** The input is asked for a reply to the comment, under its parent when it is itself a reply. */
    fun onReplyClicked(comment: Comment) = runGated {
        inputListener?.replyToComment(comment.parentId, comment.id.toLong(), comment.author.id.toLongOrNull() ?: 0L, comment.author.displayName)
        focusInputEvents.onNext(true)
    }

    /** What the three-dot menu of the comment offers: editing and deleting the user's own comments. */
    fun menuItems(comment: Comment): List<DotMenuItem> {
        val own = commentsRepository.isOwn(comment)
        return listOf(DotMenuItem(DotMenuAction.EDIT_COMMENT, own), DotMenuItem(DotMenuAction.DELETE_COMMENT, own))
    }

    fun onMenuAction(comment: Comment, action: DotMenuAction) {
        when (action) {
            DotMenuAction.EDIT_COMMENT -> runGated {
                inputListener?.postComment(comment.parentId, comment.id, comment.text, emptyList())
                focusInputEvents.onNext(true)
            }
            DotMenuAction.DELETE_COMMENT -> disposables.add(
                onMain(commentsRepository.deleteComment(comment.id)).subscribe({ result -> result.fold(::emitError) { load() } }, ::onError)
            )
            else -> Unit
        }
    }

    private fun runGated(action: () -> Unit) {
        gate.runIfSubscribed(action, subscriptionRepository.shouldShowPaywall(), true)
    }

    /** The page of comments before those shown goes above them. */
    private fun prepend(item: FilterItem) {
        comments.addAll(0, item.rows.filterIsInstance<FilterRow.CommentRow>().map { it.comment })
        publish()
    }

    private fun publish() {
        val items = mutableListOf<CommentListItem>()
        if (showPost && commentType == CommentType.POST) {
            val post = postsCache.get(postId)
            if (post != null) items += CommentListItem.PostItem(post) else loadPost()
        }
        if (page.nextCursor != null) {
            val row = previousCommentsRow ?: PreviousCommentsViewModel(previousComments!!, page.remainingCount)
            previousCommentsRow = row
            items += CommentListItem.PreviousItem(row)
        }
        for (comment in comments) {
            items += commentItem(comment)
            if (!threadedCommentsEnabled) continue
            val thread = threads.getOrPut(comment.id) { ReplyThread(comment) }
            val replies = thread.shown()
            if (comment.repliesCount > replies.size) items += CommentListItem.PreviousItem(thread.row)
            replies.forEach { items += commentItem(it) }
        }
        listData.value = UIReadyListData(items)
    }

    /** A post that no wall has loaded comes from the server once, then shows above its comments. */
    private fun loadPost() {
        if (postRequested) return
        postRequested = true
        disposables.add(postsRepository.getPost(postId).observeOn(AndroidSchedulers.mainThread()).subscribe({ result ->
            result.fold(::emitError) { postsCache.put(it); publish() }
        }, ::onError))
    }

    private fun commentItem(comment: Comment) = CommentListItem.CommentItem(
        comment, commentsRepository.isOwn(comment), threadedCommentsEnabled, comment.id == highlightCommentId
    )

    private fun <T> onMain(source: Observable<T>): Observable<T> =
        source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /** The replies of a comment: the latest that came with it, then the pages before them. */
    private inner class ReplyThread(val comment: Comment) : PreviousCommentsController {
        val page = CommentPage()
        val loaded = mutableListOf<Comment>()
        val row = PreviousCommentsViewModel(this, comment.repliesCount - comment.replies.size, "REPLIES_${comment.id}")

        fun shown(): List<Comment> = (loaded + comment.replies).distinctBy { it.id }.sortedBy { it.createdAt }

        override fun loadPrevious(vm: PreviousCommentsViewModel) {
            disposables.add(onMain(commentsRepository.replies(comment.id, page)).subscribe({ result ->
                result.fold(::emitError) { replies -> loaded += replies.item.rows.filterIsInstance<FilterRow.CommentRow>().map { it.comment } }
                vm.count.value = comment.repliesCount - shown().size
                vm.resetLoading()
                publish()
            }, ::onError))
        }
    }

    override fun onCleared() {
        busEvents?.dispose()
        previousComments?.disposables?.dispose()
        disposables.dispose()
    }
}
