/*
 * Keeps the comment composer's state across view recreation. attachViews binds an EditText and the
 * send button, and a TextWatcher copies what is typed into draft. replyToComment or postComment
 * set the reply or edit target before send. send passes the subscription gate, then either updates
 * the edited comment or creates a new one from the text, the picked media and the sticker. It
 * posts progress events on the bus and clears all of it on success. Every subscription goes into
 * trash, which onCleared disposes along with the billing connection.
 */
package app.feature.addcomment

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.comments.loader.CommentInput
import app.disposal.Trashable
import app.messaging.MessagePipe
import app.messaging.MessagePipe.MessageState
import app.mobile.common.layers.domain.result.Result
import app.platform.core.kernel.eventbus.InAppEvent
import app.platform.core.kernel.eventbus.InAppEventBus
import uk.co.valroro.disciple.core.repository.posts.cache.PostsV2Cache
import app.stickers.StickerPackRepository
import app.platform.core.repository.subscription.BillingRepository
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
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.data.core.service.billing.BillingService
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.app.AppRepository
import uk.co.valroro.disciple.core.repository.comments.CommentsRepository
import uk.co.valroro.disciple.core.repository.precard.PreviewCardRepository2
import uk.co.valroro.model.AssetType

/**
 * Writes a comment on the item itemId, a reply to one of its comments or a new text for one: the
 * text of the attached input, the files picked into the media sink or a sticker. Sending asks for a
 * confirmed email, and a subscription where the community is behind its paywall.
 */
class AddCommentViewModel(
    private val context: Context,
    private val itemId: Long,
    private val assetType: AssetType,
    private val stickersRepository: StickerPackRepository,
    private val commentsRepository: CommentsRepository,
    private val appRepository: AppRepository,
    private val billingService: BillingService,
    private val billingRepository: BillingRepository,
    private val subscriptionRepository: SubscriptionRepository,
    private val accountRepository: AccountRepository,
    private val previewCardRepository: PreviewCardRepository2,
    private val eventBus: InAppEventBus,
    private val postsV2Cache: PostsV2Cache
) : ViewModel(), MessagePipe, Trashable {

    override val message = MutableLiveData<MessageState>()
    /**
     * Every subscription this model makes is added here, so disposing it in onCleared ends them
     * all.
     */
    override var trash = CompositeDisposable()

    /**
     * Holds the picked media and the chosen sticker; the subscription in init makes its resets end
     * any reply or edit in progress.
     */
    private val mediaSink = CommentMediaSink()
    /**
     * A PublishSubject does not replay, so a subscriber added later misses ids emitted before it.
     */
    private val resetEdit = PublishSubject.create<Long>()
    /**
     * When the gate refuses, it shows the subscription text for SUBSCRIPTION_DIALOG and the
     * confirmed-email text for any other type.
     */
    private val gate = SubscriptionGate(subscriptionRepository, accountRepository, appRepository) { type ->
        message.value = MessageState.TextResMessage(
            if (type == SubscriptionDialogType.SUBSCRIPTION_DIALOG) R.string.comment_needs_subscription else R.string.comment_needs_confirmed_email
        )
    }

    private var input: EditText? = null
    /**
     * Keeps the typed text while no input is attached, so attachViews can put it back.
     */
    private var draft: CharSequence = ""
    /**
     * The comment a new comment replies to; null sends a top-level comment.
     */
    private var parentId: String? = null
    /**
     * While set, send updates this comment's text instead of creating a comment.
     */
    private var editedCommentId: String? = null
    /**
     * True from the start of a request until its answer or failure; send returns early while it is
     * set.
     */
    private var sending = false

    private val inputWatcher = object : TextWatcher {
        override fun afterTextChanged(text: Editable?) {
            draft = text.toString()
        }

        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    init {
        // Whenever the sink emits a reset, the reply and edit targets are cleared too.
        trash.add(mediaSink.resets.subscribe { endEditing() })
        // Billing starts here so refresh can check owned packs once it is ready; onCleared
        // disconnects it.
        billingRepository.startBilling()
    }

    fun getMediaSink() = mediaSink

    fun addToTrash(disposable: Disposable) {
        trash.add(disposable)
    }

    /** Emits the id of the comment whose editing ended, sent or thrown away. */
    fun resetEditEvent(): Observable<Long> = resetEdit

    /** The send button in root sends what input holds; the text written before comes back, and is kept as it changes. */
    fun attachViews(activity: Activity, root: View, fragmentManager: FragmentManager, input: EditText) {
        this.input = input
        // Only an empty field gets the draft, so text a recreated view already holds is not
        // overwritten.
        if (input.text.isEmpty()) input.setText(draft)
        input.addTextChangedListener(inputWatcher)
        root.findViewById<View>(R.id.add_comment_send_button).setOnClickListener { send() }
    }

    /** Loads the stickers the user may send: those of free packs and, once the store answers, of the packs bought. */
    fun refresh() {
        trash.add(
            stickersRepository.getStickerPacks()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    result.fold(::emitError) { packs ->
                        billingRepository.onReady {
                            // A pack without productId counts as free, and any other pack only
                            // when billing reports it owned; their stickers are flattened into one
                            // list, and postValue works from any thread.
                            mediaSink.stickers.postValue(packs
                                .filter { pack -> pack.productId.let { it == null || billingRepository.isProductOwned(it) } }
                                .flatMap { it.stickers })
                        }
                    }
                }, ::onError)
        )
    }

    /** Stops keeping what is typed. */
    fun stopTracking() {
        input?.removeTextChangedListener(inputWatcher)
    }

    fun saveState() {
        // Copies the field's text so it outlives the view; with no input attached, draft stays as
        // it is.
        input?.let { draft = it.text.toString() }
    }

    fun replyToComment(parentId: String?, commentId: Long, authorId: Long, author: String) {
        // Ends any edit first, which emits that edit's id and clears the old targets.
        endEditing()
        // parentId wins when given, else the tapped comment's own id: tapping comment 42 under "7"
        // targets 7, and with a null parentId it targets 42.
        this.parentId = parentId ?: commentId.toString()
        input?.apply {
            // Prefills the mention of the author and puts the cursor at the end.
            setText(context.getString(R.string.comment_reply_mention, author))
            setSelection(text.length)
        }
    }

    /**
     * Starts editing commentId: send will update it, and its text is loaded into the field with
     * the cursor at the end.
     */
    fun postComment(parentId: String?, commentId: String, text: CharSequence?, mentions: List<Long>) {
        endEditing()
        this.parentId = parentId
        editedCommentId = commentId
        input?.apply {
            setText(text)
            setSelection(this.text.length)
        }
    }

    /** Sends the comment; an empty one is refused with a message and sends nothing. */
    fun send() {
        // Trimmed, so a field holding only spaces counts as empty.
        val text = input?.text?.toString()?.trim().orEmpty()
        val editedId = editedCommentId
        if (sending) return
        // An edit always needs text, while a new comment may have none when the sink reports
        // content; no text with one picked photo is sent, and no text while editing is refused.
        if (text.isEmpty() && (editedId != null || !mediaSink.hasContent())) {
            message.value = MessageState.TextResMessage(R.string.comment_empty)
            return
        }
        // The request is built only inside the gate's block, so nothing is sent while the gate
        // refuses; whether the paywall applies comes from the subscription repository.
        gate.runIfSubscribed({
            val request = if (editedId != null) {
                commentsRepository.updateComment(editedId, text)
            } else {
                val files = mediaSink.media.value.orEmpty()
                // An empty text becomes null, so a media-only or sticker-only comment carries no
                // text.
                commentsRepository.createComment(itemId.toString(), parentId, CommentInput(text.ifEmpty { null }, files, mediaSink.sticker.value?.id))
            }
            send(request)
        }, subscriptionRepository.shouldShowPaywall(), true)
    }

    private fun send(request: Observable<out Result<BasicError, Any>>) {
        // Set before subscribing, so any tap from now on returns early in send.
        sending = true
        eventBus.post(InAppEvent.Progress(true, 0))
        trash.add(
            request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    sending = false
                    // Any answer, success or error result, ends progress at 100; a thrown failure
                    // below ends it at 0.
                    eventBus.post(InAppEvent.Progress(false, 100))
                    result.fold(::emitError) {
                        // Only success clears the draft, the field and the sink; an error result
                        // keeps them for another try.
                        draft = ""
                        input?.setText("")
                        mediaSink.reset()
                    }
                }, {
                    sending = false
                    eventBus.post(InAppEvent.Progress(false, 0))
                    onError(it)
                })
        )
    }

    private fun endEditing() {
        // Emits the ended edit's id as a Long, then drops both targets so the next send makes a
        // top-level comment.
        editedCommentId?.let { resetEdit.onNext(it.toLong()) }
        editedCommentId = null
        parentId = null
    }

    override fun onCleared() {
        // Releases the billing connection started in init, then disposes every tracked
        // subscription.
        billingRepository.disconnect()
        trash.dispose()
    }
}
