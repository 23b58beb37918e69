/*
 * Two ways to post an analytics event. One builds the path from event type, resource type and id,
 * with optional query values. The other posts a SendAnalyticsDataDto to a url the caller supplies.
 */
package uk.co.valroro.disciple.backend.service.analytics

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Url
import uk.co.valroro.disciple.core.service.account.dto.CreateAvatarResponseDto
import uk.co.valroro.disciple.core.service.analytics.dto.SendAnalyticsDataDto

interface AnalyticsServiceRetrofit {

    /** The query becomes the url's query string; Retrofit refuses a null one. */
    @POST("analytics/{event_type}/{resource_type}/{resource_id}")
    fun sendEventOld(
        @Path("event_type") eventType: String,
        @Path("resource_type") resourceType: String,
        @Path("resource_id") resourceId: String,
        @QueryMap query: Map<String, String>?,
        @Body body: String
    ): Observable<Response<ResponseBody>>

    /**
     * Retrofit resolves url against the base url, so a full url is used as it stands.
     */
    @POST
    fun sendEvent(@Url url: String, @Body analyticsDataDto: SendAnalyticsDataDto): Observable<CreateAvatarResponseDto>
}
