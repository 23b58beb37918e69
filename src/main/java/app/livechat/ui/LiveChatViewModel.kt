/*
 * Holds the live chat screen state. It mirrors the chat repository's message and connection
 * streams into LiveData and turns each connection status into an error shown on the message input.
 * subscribeToChat wires the streams, and every status update passes through updateChatStatus,
 * which keeps the raw status and may override it when the user is not permitted to chat. Messages
 * are sent on an I/O thread and the outcome is posted to sentLiveData. All subscriptions share one
 * CompositeDisposable, which is disposed together with a repository disconnect when the model is
 * cleared.
 */
package app.livechat.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.chat.repository.ChatRepository
import app.chat.repository.model.ChatConnectionStatus
import app.chat.repository.model.ChatMessage
import common.data.DataResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import uk.co.valroro.domain.wall.account.ErrorLogger
import app.livechat.input.MessageInputListener
import app.livechat.input.MessageInputViewModel
import login.vault.AccountRepository
import app.subscription.SubscriptionRepository
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import uk.co.valroro.disciple.core.repository.app.AppRepository
import uk.co.valroro.bildetbandendgb.R

/**
 * View model responsible for over-all chat screen, message input
 * widget and chat messages list.
 */
class LiveChatViewModel(private val chatRepository: ChatRepository,
                        private val subscriptionRepository: SubscriptionRepository,
                        private val accountRepository: AccountRepository,
                        private val appRepository: AppRepository) : ViewModel(), MessageInputListener {

    // region Constants and initialization

    internal val messageInput = MessageInputViewModel(this)
    internal val messages = MutableLiveData<DataResult<ChatMessage>>()
    internal val chatStatusLiveData = MutableLiveData<ChatConnectionStatus>()
    internal val loadingLiveData = MutableLiveData<Boolean>()
    internal val sentLiveData = MutableLiveData<Boolean>()
    internal val subscriptionStateSubject = PublishSubject.create<Boolean>()
    /**
     * Read from the repository on every access, so it can change between calls.
     */
    internal val chatId: String?
        get() = chatRepository.getCurrentStreamId()
    /**
     * Raw status as last received, before any permission override, so refreshChatStatus can check
     * it again.
     */
    private var currentStatus: ChatConnectionStatus? = null
    private val disposables = CompositeDisposable()

    /**
     * Each handler only logs, but under RxJava an error still ends the subscription it was passed
     * to.
     */
    private object ChatMessagesErrorHandler : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            ErrorLogger.logError(LiveChatViewModel::class, e, "chatMessages()")
        }
    }

    private object ChatStatusErrorHandler : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            ErrorLogger.logError(LiveChatViewModel::class, e, "chatStatus()")
        }
    }

    private object SubscriptionErrorHandler : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            ErrorLogger.logError(LiveChatViewModel::class, e, "getSubscriptionState()")
        }
    }

    /**
     * Runs after the property initializers above, so messageInput already exists. It calls
     * canSendMessages during construction, so currentAccount() must already be non-null.
     */
    init {
        updateChatStatus(ChatConnectionStatus.STREAM_FINISHED)
    }

    // endregion

    // region Methods


    fun leaveChat() {
        // Disconnects only when the repository reports a current stream id.
        chatId?.let { chatRepository.disconnect() }
    }

    fun updateChatStatus(chatStatus: ChatConnectionStatus?) {
        currentStatus = chatStatus
        // For example, a CONNECTING status from a user without chat rights becomes
        // NOT_ALLOWED_FREE_USER, which shows the premium message instead of the connecting text. A
        // null status from a user with rights leaves the input untouched and posts null.
        val state = if (canSendMessages()) {
            chatStatus
        } else {
            ChatConnectionStatus.NOT_ALLOWED_FREE_USER
        }

        when (state) {
            ChatConnectionStatus.NOT_ALLOWED_FREE_USER -> messageInput.showError("Required premium user.")
            ChatConnectionStatus.NOT_ALLOWED_PRIVATE_GROUP -> messageInput.showErrorRes(R.string.new_comment)
            ChatConnectionStatus.FULL -> messageInput.showErrorRes(R.string.live_chat_too_full)
            ChatConnectionStatus.ALLOWED -> messageInput.showError(null)
            ChatConnectionStatus.CONNECTING -> messageInput.showErrorRes(R.string.live_chat_connecting)
            ChatConnectionStatus.CONNECTION_ERROR -> messageInput.showErrorRes(R.string.live_chat_unable_to_connect)
            ChatConnectionStatus.STREAM_FINISHED -> messageInput.showErrorRes(R.string.new_comment)
            null -> {}
        }

        // postValue delivers on the main thread later, and of several posts made before delivery
        // only the last is seen.
        chatStatusLiveData.postValue(state)
    }

    fun refreshChatStatus() {
        updateChatStatus(currentStatus)
    }

    override fun sendMessage(messageInputWidgetVM: MessageInputViewModel, content: String) {
        // Only a sent message clears the input; a failure posts false and keeps the text.
        val disposable = chatRepository.sendMessage(content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    result.fold({ sentLiveData.postValue(false) }, {
                        messageInputWidgetVM.clear()
                        sentLiveData.postValue(true)
                    })
                }, {
                    sentLiveData.postValue(false)
                })

        // Tracked so that clearing the model cancels a send still in flight.
        disposables.add(disposable)
    }

    override fun onCleared() {
        disposeSubscriptions()
    }

    // endregion

    // region Internals

    internal fun subscribeToChat() {
        val messagesDisposable = chatRepository.getMessagesStream()
                .subscribe(messages::postValue, ChatMessagesErrorHandler)
        disposables.add(messagesDisposable)

        val stateDisposable = chatRepository.getStateStream()
                .subscribe(this@LiveChatViewModel::updateChatStatus, ChatStatusErrorHandler)
        disposables.add(stateDisposable)

        val subscriptionDisposable = subscriptionRepository.subscriptionState
                .subscribe({ refreshChatStatus() }, SubscriptionErrorHandler)
        disposables.add(subscriptionDisposable)

        chatRepository.subscribeToPubnub()
    }

    internal fun canSendMessages(): Boolean {
        // Short-circuits, so with an unconfirmed email the subscription checks are not consulted.
        return isEmailConfirmed() && subscriptionRepository.canChat() && subscriptionRepository.canSeeLivestream()
    }

    internal fun isEmailConfirmed(): Boolean {
        val account = accountRepository.currentAccount()!!
        val confirmationEnabled = appRepository.appFeatures().isEmailConfirmationEnabled()
        val confirmed = account.isEmailConfirmed(confirmationEnabled)
        if (!confirmed) {
            // Emits on every failed check, including each status update, so observers may receive
            // repeated true values.
            subscriptionStateSubject.onNext(true)
        }
        return confirmed
    }

    internal fun disposeSubscriptions() {
        // A disposed CompositeDisposable stays disposed, and anything added later, such as by
        // another subscribeToChat or sendMessage, is disposed at once.
        disposables.dispose()
        chatRepository.disconnect()
    }

    // endregion
}
