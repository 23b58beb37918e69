/*
 * Wraps the live stream server calls and tracks the current stream's state in a BehaviorSubject
 * that control-channel messages update. attach() listens to every messaging message, and
 * onPubnubMessage hands only those on the control channel, parsed as ControlChannelDto, to
 * onControl. onControl maps the action to a stage and emits a new LiveStreamState. initLiveStream
 * seeds that state from the server's current stream. The locked id marks the broadcaster's own
 * stream, which notifyStreamFinish ends, and the access checks search the signed-in account's
 * available groups.
 */
package uk.co.valroro.disciple.core.repository.livestream

import app.mobile.common.layers.domain.result.Result
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import login.vault.AccountRepository
import service.messaging.MessagingService
import uk.co.valroro.disciple.backend.service.livestream.LiveStreamServiceRetrofit
import uk.co.valroro.disciple.core.kernel.model.entity.Group
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.app.AppRepository
import uk.co.valroro.disciple.core.repository.livestream.model.value.LiveStreamState
import uk.co.valroro.disciple.core.service.messaging.dto.ChannelDto
import uk.co.valroro.disciple.core.service.messaging.dto.ControlChannelActionDto
import uk.co.valroro.disciple.core.service.messaging.dto.ControlChannelDto
import uk.co.valroro.disciple.core.service.messaging.dto.LiveStreamStateDto
import uk.co.valroro.domain.wall.account.ErrorLogger

/**
 * Live streams over the server, and their state as the control channel announces it. A stream of
 * no group is open to all; one of a group to who can access the group.
 */
class LiveStreamRepository2Impl(
    private val service: LiveStreamServiceRetrofit,
    private val messagingService: MessagingService,
    private val appRepository: AppRepository,
    private val accountRepository: AccountRepository,
    private val gson: Gson
) : LiveStreamRepository2 {

    /**
     * Starts as LiveStreamState() with no stream and OFF, so a new subscriber gets a state at once
     * and currentStateValue's !! always has a value.
     */
    private val state = BehaviorSubject.createDefault(LiveStreamState())
    /**
     * Set by lockStream and cleared only by unlockStream; while it is null, notifyStreamFinish
     * does nothing.
     */
    private var locked: String? = null
    /**
     * Starts disposed, so the first attach can dispose it harmlessly.
     */
    private var messages: Disposable = Disposables.disposed()

    override fun createLiveStream(groupKey: String) = service.createLiveStream(groupKey)

    override fun fetchLiveStreamSourceUrl(id: String) = service.fetchSourceUrl(id)

    /**
     * Takes the state of the stream that is on; true when there is one. It is handed on as the
     * control channel would bring it, so that the chat joins a stream that is already on too.
     */
    override fun initLiveStream(): Observable<Result<BasicError, Boolean>> =
        service.currentLiveStream().map { result ->
            result.fold({ Result.Error(it) }, { dto ->
                controlChannel()?.let { messagingService.deliver(it, gson.toJson(dto)) } ?: onControl(dto)
                // True only when the server's current stream has an id. When no control channel
                // name is configured, onControl applies the state here instead of the channel
                // delivering it.
                Result.Success(dto.streamId != null)
            })
        }

    override fun updateViewerCount(streamId: Long, count: Long) = service.updateViewerCount(streamId, count)

    override fun sendStandBy(streamId: Long) = service.sendStandBy(streamId)

    override fun streamGoLive(streamId: Long, pushEnabled: Boolean, broadcastId: String) =
        service.goLive(streamId, pushEnabled, broadcastId)

    override fun unlockStream() {
        locked = null
    }

    override fun lockStream(streamId: String) {
        locked = streamId
    }

    override fun lockedStreamId(): String? = locked

    /** Ends the locked stream, the broadcaster's own. */
    override fun notifyStreamFinish() {
        // The finish call runs on io and its errors go to ErrorLogger; locked stays set
        // afterwards.
        locked?.let { service.finish(it).subscribeOn(Schedulers.io()).subscribe({ }, ErrorLogger) }
    }

    override fun attach() {
        // Drops the previous subscription first, so repeated attach calls never listen twice.
        messages.dispose()
        // Each message is a pair of channel name and message text.
        messages = messagingService.messages().subscribe({ onPubnubMessage(it.first, it.second) }, ErrorLogger)
    }

    /**
     * After detach, control messages stop updating the state until attach is called again.
     */
    override fun detach() = messages.dispose()

    override fun subscribeToLiveStream() {
        // Does nothing when the configuration has no pubnub section.
        controlChannel()?.let(messagingService::subscribeToChannel)
    }

    override fun unsubscribeFromLiveStream() {
        controlChannel()?.let(messagingService::unsubscribeFromChannel)
    }

    override fun onPubnubMessage(channel: String, msg: String) {
        // The channel name is taken from the current configuration at each message; messages on
        // other channels are ignored.
        if (channel == controlChannel()) onControl(gson.fromJson(msg, ControlChannelDto::class.java))
    }

    /**
     * An empty groupId means open to all, so it passes even when nobody is signed in; otherwise a
     * group with that id must be available and accessible.
     */
    override fun canWatchStream(groupId: String) = groupId.isEmpty() || accessible { it.id == groupId }

    /**
     * Matches the group by key, where canWatchStream matches by id.
     */
    override fun hasAccessToGroup(groupKey: String) = accessible { it.key == groupKey }

    override fun liveStreamStateSubject(): Observable<LiveStreamState> = state

    override fun currentStateValue(): LiveStreamState = state.value!!

    override fun publish(control: ChannelDto, message: Any) {
        // When no channel name resolves, the message is not published.
        appRepository.appPubNub().pubnub?.getChannelName(control)?.let { messagingService.publish(it, gson.toJson(message)) }
    }

    private fun controlChannel() = appRepository.appPubNub().pubnub?.getChannelName(ChannelDto.CONTROL_V2)

    private fun accessible(matches: (Group) -> Boolean) =
        accountRepository.currentAccount()?.availableGroups.orEmpty().any { matches(it) && it.isAccessible }

    private fun onControl(dto: ControlChannelDto) {
        // Example: PREPARING_STREAM gives Started, STREAMING gives LIVE, FINISHED_STREAM or
        // END_STREAM gives Finished, and a missing action gives OFF.
        val stage = when (dto.action) {
            ControlChannelActionDto.PREPARING_STREAM -> LiveStreamStateDto.Started
            ControlChannelActionDto.STREAMING -> LiveStreamStateDto.LIVE
            ControlChannelActionDto.FINISHED_STREAM, ControlChannelActionDto.END_STREAM -> LiveStreamStateDto.Finished
            null -> LiveStreamStateDto.OFF
        }
        // Each message replaces the whole state from its own fields; nothing is merged with the
        // previous state.
        state.onNext(LiveStreamState(dto.streamId, stage, dto.viewerCount, dto.groupId))
    }
}
