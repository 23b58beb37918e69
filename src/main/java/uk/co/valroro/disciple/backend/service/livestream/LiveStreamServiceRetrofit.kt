/*
 * Every call returns an Observable of Result whose failure side is BasicError. Ids go into the
 * path. Calls marked FormUrlEncoded send their Field values as a form body, so a Boolean goes as
 * true or false. Most calls take the stream id as a Long, but fetchSourceUrl and finish take a
 * String, so callers must convert.
 */
package uk.co.valroro.disciple.backend.service.livestream

import app.mobile.common.layers.domain.result.Result
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.livestream.model.value.CreateStreamResponse
import uk.co.valroro.disciple.core.repository.livestream.model.value.FetchLiveStreamSourceURLResponse
import uk.co.valroro.disciple.core.service.messaging.dto.ControlChannelDto

/**
 * The live stream endpoints: the broadcaster creates a stream, puts it on stand-by, live and to
 * its end and reports its viewers; viewers read where to play it and which stream is on.
 */
interface LiveStreamServiceRetrofit {

    /**
     * group_key is the only form field and names the group the stream belongs to.
     */
    @FormUrlEncoded
    @POST("livestreams")
    fun createLiveStream(@Field("group_key") groupKey: String): Observable<Result<BasicError, CreateStreamResponse>>

    @GET("livestreams/{id}/source")
    fun fetchSourceUrl(@Path("id") id: String): Observable<Result<BasicError, FetchLiveStreamSourceURLResponse>>

    /**
     * Takes no id; the server picks the current stream.
     */
    @GET("livestreams/current")
    fun currentLiveStream(): Observable<Result<BasicError, ControlChannelDto>>

    /**
     * count is sent as a form field and replaces the stored viewer number.
     */
    @FormUrlEncoded
    @PUT("livestreams/{id}/viewer_count")
    fun updateViewerCount(@Path("id") streamId: Long, @Field("count") count: Long): Observable<Result<BasicError, Boolean>>

    @PUT("livestreams/{id}/standby")
    fun sendStandBy(@Path("id") streamId: Long): Observable<Result<BasicError, Boolean>>

    /**
     * Both push_enabled and broadcast_id are sent in the form body alongside the id in the path.
     */
    @FormUrlEncoded
    @PUT("livestreams/{id}/live")
    fun goLive(
        @Path("id") streamId: Long,
        @Field("push_enabled") pushEnabled: Boolean,
        @Field("broadcast_id") broadcastId: String
    ): Observable<Result<BasicError, Boolean>>

    /**
     * Takes the id as a String, unlike the Long taken by sendStandBy and goLive.
     */
    @PUT("livestreams/{id}/finish")
    fun finish(@Path("id") streamId: String): Observable<Result<BasicError, Boolean>>
}
