/*
 * Runs the chat for a live stream over push channels and a chat service. subscribeToPubnub routes
 * each incoming payload to onPubnubMessage. Control-channel payloads set the chat state, and when
 * a new stream starts they call connect, which checks that the user may chat, clears the cache and
 * asks the io scheduler for a session. A successful join stores the session id, starts a
 * heartbeat, subscribes to the stream's channel and loads the history into the cache; later
 * payloads on that channel are appended. State goes out through a PublishSubject and messages
 * through the cache's stream, and every subscription sits in one CompositeDisposable that
 * disconnect clears.
 */
package app.chat.repository

import android.util.Log
import login.vault.AccountRepository
import app.chat.repository.mapper.ChatMapper
import app.chat.repository.model.ChatMessage
import app.chat.repository.model.ChatState
import app.subscription.SubscriptionRepository
import com.google.gson.Gson
import app.mobile.common.layers.domain.result.Result
import common.data.DataResult
import common.data.MessageCache
import common.data.ReplayMessageCache
import app.mobile.common.layers.domain.result.errorResult
import app.mobile.common.layers.domain.result.unwrap
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import service.messaging.ChatService
import service.messaging.MessagingService
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.app.AppRepository
import uk.co.valroro.disciple.core.repository.livestream.LiveStreamRepository2
import uk.co.valroro.disciple.core.service.messaging.dto.ChannelDto
import uk.co.valroro.disciple.core.service.messaging.dto.ChatHistoryResponseDto
import uk.co.valroro.disciple.core.service.messaging.dto.ChatMessageDto
import uk.co.valroro.disciple.core.service.messaging.dto.ChatPubNubMessage
import uk.co.valroro.disciple.core.service.messaging.dto.ChatSessionResponseDto
import uk.co.valroro.disciple.core.service.messaging.dto.ControlChannelActionDto
import uk.co.valroro.disciple.core.service.messaging.dto.ControlChannelDto

class ChatRepositoryImpl(
    private val accountRepository: AccountRepository,
    private val appRepository: AppRepository,
    private val messagingService: MessagingService,
    private val chatService: ChatService,
    private val subscriptionRepository: SubscriptionRepository,
    private val liveStreamRepository: LiveStreamRepository2,
    private val gson: Gson
) : ChatRepository {
    /**
     * A PublishSubject, so a subscriber sees only the states emitted after it subscribes.
     */
    private val stateSubject: PublishSubject<ChatState> = PublishSubject.create()
    /**
     * Holds the message list. Its stream() is returned by getMessagesStream and read in
     * onPubnubMessage to drop duplicates.
     */
    private val messagesCache: MessageCache<ChatMessage> = ReplayMessageCache()
    /**
     * Set by subscribeToLivestream after a join. Payloads on any other channel never reach the
     * cache.
     */
    private var subscribedChannel: String? = null
    /**
     * Set from a control message before connect is called. Cleared when the stream ends or a join
     * fails, so the next STREAMING message joins again.
     */
    private var livestreamId: String? = null
    /**
     * Session id from the last join, or 0 when the response carries no session.
     */
    private var chatSessionId: Long = 0
    /**
     * Starts already disposed, so the first startHeartbeat can dispose it without a null check.
     */
    private var heartbeatDisposable: Disposable = Disposables.disposed()
    /**
     * Holds the session call, history load, heartbeat and message listener. clear() disposes them
     * all but keeps the container usable for later additions.
     */
    private val disposables = CompositeDisposable()

    init {
        messagesCache.set(listOf())
    }

    /**
     * A user who may not chat gets NOT_ALLOWED_FREE_USER and no network call is made. Otherwise
     * CONNECTING is emitted and a session is requested. JoinSessionHandler handles the returned
     * Result, and JoinErrorHandler handles a thrown error.
     */
    override fun connect(livestreamId: String) {
        if (!canChat()) {
            stateSubject.onNext(ChatState.NOT_ALLOWED_FREE_USER)
            return
        }

        // Cleared before the new session so that messages from the previous stream do not stay in
        // the list.
        messagesCache.clear()
        stateSubject.onNext(ChatState.CONNECTING)

        disposables.add(
            chatService
                .createChatSession()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                    JoinSessionHandler(livestreamId),
                    JoinErrorHandler(livestreamId)
                )
        )
    }

    /**
     * Clearing disposables also stops the heartbeat and the pubnub message listener, so control
     * messages go unheard until subscribeToPubnub runs again.
     */
    override fun disconnect() {
        subscribedChannel?.let { messagingService.unsubscribeFromChannel(it) }
        disposables.clear()
    }

    override fun getCurrentStreamId(): String? = livestreamId

    /**
     * Uses the id set by the last control message and returns the chat service's reply unchanged.
     */
    override fun sendMessage(message: String): Observable<Result<BasicError, Boolean>> =
        chatService.sendMessage(livestreamId.orEmpty(), message)

    /**
     * Clears the stream id and the message list and re-subscribes to any known stream channel. It
     * then adds a listener that passes each (channel, payload) pair to onPubnubMessage, and each
     * call adds one more listener to disposables.
     */
    override fun subscribeToPubnub() {
        Log.d(TAG, "subsrcibe to pubnub $livestreamId")

        livestreamId = null
        messagesCache.set(listOf())

        subscribedChannel?.let {
            messagingService.subscribeToChannel(it)
        }
        disposables.add(
            messagingService
                .messages()
                .subscribe(
                    { onPubnubMessage(it.first, it.second) },
                    MessageErrorHandler
                )
        )
    }

    /**
     * Returns the concrete subject, which is narrower than the interface's Observable.
     */
    override fun getMessagesStream(): BehaviorSubject<DataResult<ChatMessage>> = messagesCache.stream()

    /**
     * handleSession emits ALLOWED through this same subject.
     */
    override fun getStateStream(): PublishSubject<ChatState> = stateSubject

    /**
     * Chat needs both the subscription check and premium access on the current account. For
     * example, a subscription that allows chat but no signed-in account gives true && false, which
     * is false.
     */
    private fun canChat(): Boolean {
        val premium = subscriptionRepository.canChat()
        val features = appRepository.appFeatures()
        val account = accountRepository.currentAccount()
        val emailConfirmationEnabled = features.isEmailConfirmationEnabled
        val allowed = account?.hasPremiumAccess(emailConfirmationEnabled) ?: false
        return premium && allowed
    }

    /**
     * Replaces the cache with the stream's history. ChatHistoryErrorMapper turns a thrown error
     * into an error Result, and an error Result empties the cache, so the list never keeps older
     * messages. ChatHistoryErrorHandler only logs errors that still reach subscribe.
     */
    private fun fetchChatHistory(livestreamId: String) {
        disposables.add(
            chatService
                .getChatHistory(livestreamId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(ChatHistoryMapper)
                .onErrorReturn(ChatHistoryErrorMapper)
                .subscribe(
                    { result ->
                        result.fold(
                            { messagesCache.set(listOf()) },
                            { messages -> messagesCache.set(messages.map { ChatMapper.toChatMessage(it) }) }
                        )
                    },
                    ChatHistoryErrorHandler(livestreamId)
                )
        )
    }

    /**
     * Treats one payload first as a possible control message and then, separately, as a chat
     * message if it came on the stream's channel. The control checks run in priority order: a
     * different locked stream comes first, then the two permission checks, then the action.
     */
    fun onPubnubMessage(channel: String, msg: String) {
        Log.d(TAG, "chatRepository on pubnub message $channel $msg")

        // With no pubnub config the right side of the comparison below is null, so the control
        // branch is skipped.
        val pubnub = appRepository.appPubNub().pubnub

        if (channel == pubnub?.getChannelName(ChannelDto.CONTROL_V2)) {
            val dto = gson.fromJson(msg, ControlChannelDto::class.java)
            val streamId = dto.streamId
            val locked = liveStreamRepository.lockedStreamId()
            val premium = canChat()
            val canWatch = liveStreamRepository.canWatchStream(dto.groupId)

            // Example for a permitted user: STREAMING for stream B while livestreamId is A and
            // nothing is locked sets the id to B and calls connect(B). The same message again
            // finds B equal to the id and only emits ALLOWED.
            when {
                // A different locked stream is reported as STREAM_FINISHED before any permission
                // check.
                locked != null && locked != streamId ->
                    stateSubject.onNext(ChatState.STREAM_FINISHED)

                !premium ->
                    stateSubject.onNext(ChatState.NOT_ALLOWED_FREE_USER)

                !canWatch ->
                    stateSubject.onNext(ChatState.NOT_ALLOWED_PRIVATE_GROUP)

                // Only these end actions clear the id, so a later PREPARING_STREAM or STREAMING
                // for the same stream joins again.
                dto.action == ControlChannelActionDto.FINISHED_STREAM || dto.action == ControlChannelActionDto.END_STREAM -> {
                    livestreamId = null
                    stateSubject.onNext(ChatState.STREAM_FINISHED)
                }

                (dto.action == ControlChannelActionDto.PREPARING_STREAM || dto.action == ControlChannelActionDto.STREAMING) &&
                    livestreamId != streamId -> {
                    // Set before connect so that a repeated message for this stream falls to the
                    // ALLOWED branch instead of joining again.
                    livestreamId = streamId
                    connect(streamId!!)
                }

                // Reached only when the id already equals the stream. Actions not listed match no
                // branch and emit nothing.
                dto.action == ControlChannelActionDto.PREPARING_STREAM || dto.action == ControlChannelActionDto.STREAMING ->
                    stateSubject.onNext(ChatState.ALLOWED)
            }
        }

        // While no stream channel is set, subscribedChannel is null and every payload stops here.
        if (channel != subscribedChannel) return

        val chatPubNubMessage = gson.fromJson(msg, ChatPubNubMessage::class.java)
        // Only the first entry of the payload's message list is used.
        val chatMessageDto: ChatMessageDto = chatPubNubMessage.message[0]
        val chatMessage = ChatMapper.toChatMessage(chatMessageDto)

        // Skip messages that are already cached
        if (messagesCache.stream().value?.data?.firstOrNull {
                it.id == chatMessage.id
            } == null) {
            messagesCache.add(chatMessage)
        }
    }

    /**
     * switchMapCompletable drops a heartbeat still in flight when the next tick arrives.
     * onErrorComplete ends a failed heartbeat quietly, so the interval keeps running. The first
     * heartbeat goes out 3 s after the start, because interval does not emit at zero.
     */
    private fun startHeartbeat(chatSessionId: Long) {
        Log.d(TAG, "start heartbeat")

        // A heartbeat every 3 s keeps the session; one heartbeat stream is kept per repository.
        heartbeatDisposable.dispose()
        heartbeatDisposable =
            Observable
                .interval(3, TimeUnit.SECONDS)
                .switchMapCompletable { chatService.sendChatHeartbeat(chatSessionId).ignoreElements().onErrorComplete() }
                .subscribe(EmptyAction, HeartbeatErrorHandler)

        // Added to disposables so disconnect() stops the heartbeats.
        disposables.add(heartbeatDisposable)
    }

    /**
     * The channel name is the app's pubnub prefix, then "livestreams.", then the id; for example,
     * prefix p_ and id 42 give p_livestreams.42. onPubnubMessage compares incoming channels
     * against this value.
     */
    private fun subscribeToLivestream(livestreamId: String) {
        subscribedChannel = "${appRepository.appPubNub().pubnubPrefix}livestreams.$livestreamId"
        messagingService.subscribeToChannel(subscribedChannel!!)
    }

    /**
     * Turns the history response into its message list, wrapped as a success Result.
     */
    private object ChatHistoryMapper : Function<
        Result<BasicError, ChatHistoryResponseDto>,
        Result<BasicError, List<ChatMessageDto>>> {

        override fun apply(result: Result<BasicError, ChatHistoryResponseDto>): Result<BasicError, List<ChatMessageDto>> =
            Result.Right(result.unwrap()!!.livestreamMessages)
    }

    /**
     * Turns a thrown error into an error Result, so the subscriber folds it into an empty list
     * instead of reaching ChatHistoryErrorHandler.
     */
    private object ChatHistoryErrorMapper : Function<
        Throwable,
        Result<BasicError, List<ChatMessageDto>>> {

        override fun apply(e: Throwable) = e.errorResult<List<ChatMessageDto>>()
    }

    private class ChatHistoryErrorHandler(private val livestreamId: String) : Consumer<Throwable> {
        override fun accept(e: Throwable?) {
            Log.e(TAG, "history($livestreamId) crashed", e)
        }
    }

    /**
     * Keeps the requested id, so the channel and history use the stream that connect was called
     * with even if livestreamId changes in the meantime.
     */
    private inner class JoinSessionHandler(
        private val requestedLivestreamId: String
    ) : Consumer<Result<BasicError, ChatSessionResponseDto>> {

        /**
         * Clears the stream id and maps the server error to a state. The checks run in order, so
         * an error that carries both keys reports FULL; any other error gives CONNECTION_ERROR.
         */
        private inner class JoinErrorCallback : (BasicError) -> Unit {
            override fun invoke(error: BasicError) {
                livestreamId = null

                when {
                    error.getError("chat_session") == "unavailable" ->
                        stateSubject.onNext(ChatState.FULL)
                    error.getError("user") == "must_be_premium" ->
                        stateSubject.onNext(ChatState.NOT_ALLOWED_FREE_USER)
                    else ->
                        stateSubject.onNext(ChatState.CONNECTION_ERROR)
                }
            }
        }

        private inner class JoinSuccessCallback : (ChatSessionResponseDto) -> Unit {
            override fun invoke(chatSessionResponse: ChatSessionResponseDto) {
                handleSession(chatSessionResponse)
            }

            private fun handleSession(chatSessionResponseDto: ChatSessionResponseDto) {
                chatSessionResponseDto.chatSession.let {
                    // A response with no session leaves the id at 0, and the heartbeat still
                    // starts with that value.
                    chatSessionId = it?.id ?: 0L
                }
                // The heartbeat, the channel subscription and the history load are all started
                // before ALLOWED is emitted.
                startHeartbeat(chatSessionId)
                subscribeToLivestream(requestedLivestreamId)
                fetchChatHistory(requestedLivestreamId)

                getStateStream().onNext(ChatState.ALLOWED)
            }
        }

        /**
         * fold calls the first callback for an error Result and the second for a success.
         */
        override fun accept(result: Result<BasicError, ChatSessionResponseDto>) {
            result.fold(JoinErrorCallback(), JoinSuccessCallback())
        }
    }

    /**
     * As a refused join: the id is cleared so the next STREAMING control message retries.
     */
    private inner class JoinErrorHandler(private val requestedLivestreamId: String) : Consumer<Throwable> {
        override fun accept(e: Throwable?) {
            Log.e(TAG, "join($requestedLivestreamId) crashed", e)
            livestreamId = null
            stateSubject.onNext(ChatState.CONNECTION_ERROR)
        }
    }

    /**
     * No-op completion, since the interval never completes and the heartbeat ends only when
     * disposed.
     */
    private object EmptyAction : Action {
        override fun run() {
        }
    }

    /**
     * Only logs. Each heartbeat's own errors are turned into completion earlier, so they never
     * arrive here.
     */
    private object HeartbeatErrorHandler : Consumer<Throwable> {
        override fun accept(e: Throwable?) {
            Log.e(TAG, "Heartbeat crashed", e)
        }
    }

    /**
     * Only logs. An error ends the message subscription, so nothing more reaches onPubnubMessage
     * until subscribeToPubnub runs again.
     */
    private object MessageErrorHandler : Consumer<Throwable> {
        override fun accept(e: Throwable?) {
            Log.e(TAG, "messagingService.onMessage() crashed", e)
        }
    }

    companion object {
        private const val TAG = "ChatRepositoryImpl"
    }
}
