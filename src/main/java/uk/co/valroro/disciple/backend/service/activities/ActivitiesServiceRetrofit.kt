/*
 * Declares the notification activity endpoints, which mark activities seen, either all at once or
 * one by one, and read their count and list.
 */
package uk.co.valroro.disciple.backend.service.activities

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import uk.co.valroro.disciple.core.service.activities.dto.ActivitiesResponseDto
import uk.co.valroro.disciple.core.service.activities.dto.ActivitiesTotalCountDto

interface ActivitiesServiceRetrofit {

    /**
     * The body is passed as a plain String, and the raw ResponseBody comes back undecoded.
     */
    @PUT("activities/seen")
    fun markActivitiesSeen(@Body body: String): Observable<ResponseBody>

    /**
     * activityId goes into the path as given; the body and response are handled as in
     * markActivitiesSeen.
     */
    @PUT("activities/{id}/seen")
    fun markActivitySeen(@Path("id") activityId: String, @Body body: String): Observable<ResponseBody>

    @GET("activities/count")
    fun getActivitiesTotalCount(): Observable<ActivitiesTotalCountDto>

    @GET("activities")
    fun getNotificationActivities(): Observable<ActivitiesResponseDto>
}
