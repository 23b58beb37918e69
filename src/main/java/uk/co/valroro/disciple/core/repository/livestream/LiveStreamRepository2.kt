/*
 * Declares the live stream contract: network calls that create, fetch, start and report on a
 * stream, a lock on one stream id, attach and subscription lifecycle, raw channel messages coming
 * in, and the LiveStreamState exposed both as an Observable and as a current value.
 */
package uk.co.valroro.disciple.core.repository.livestream

import app.mobile.common.layers.domain.result.Result
import io.reactivex.Observable
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.livestream.model.value.CreateStreamResponse
import uk.co.valroro.disciple.core.repository.livestream.model.value.FetchLiveStreamSourceURLResponse
import uk.co.valroro.disciple.core.repository.livestream.model.value.LiveStreamState
import uk.co.valroro.disciple.core.service.messaging.dto.ChannelDto

/**
 * Every network call returns, wrapped in Observable, a Result holding either a BasicError or its value.
 */
interface LiveStreamRepository2 {

    /**
     * Takes a group key, while the viewer count, stand-by and go-live calls below take a Long
     * stream id.
     */
    fun createLiveStream(groupKey: String): Observable<Result<BasicError, CreateStreamResponse>>
    /**
     * Fetch source URL of a live stream
     */
    fun fetchLiveStreamSourceUrl(id: String): Observable<Result<BasicError, FetchLiveStreamSourceURLResponse>>

    fun initLiveStream(): Observable<Result<BasicError, Boolean>>

    fun updateViewerCount(
            streamId: Long,
            count: Long
    ): Observable<Result<BasicError, Boolean>>

    fun sendStandBy(
            streamId: Long
    ): Observable<Result<BasicError, Boolean>>

    fun streamGoLive(
            streamId: Long,
            pushEnabled: Boolean,
            broadcastId: String
    ): Observable<Result<BasicError, Boolean>>

    /**
     * The lock works on a String id, unlike the Long ids of the network calls, so callers convert
     * between the two.
     */
    fun unlockStream()

    fun lockStream(streamId: String)

    fun lockedStreamId(): String?

    fun notifyStreamFinish()

    fun attach()

    fun detach()

    fun subscribeToLiveStream()

    fun unsubscribeFromLiveStream()

    fun onPubnubMessage(channel: String, msg: String)

    fun canWatchStream(groupId: String): Boolean

    fun hasAccessToGroup(groupKey: String): Boolean

    /**
     * Pairs with currentStateValue, which returns a LiveStreamState directly instead of through a
     * subscription.
     */
    fun liveStreamStateSubject(): Observable<LiveStreamState>

    fun currentStateValue(): LiveStreamState

    fun publish(control: ChannelDto, message: Any)

}
