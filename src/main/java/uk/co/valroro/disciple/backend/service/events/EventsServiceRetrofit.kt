/*
 * Declares the event endpoints. They read one event, a list in a given direction, and RSVPs for
 * many events at once, and they update the caller's RSVP. Id types differ between calls, so
 * callers must pass Long or String as each one expects.
 */
package uk.co.valroro.disciple.backend.service.events

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import uk.co.valroro.disciple.core.service.events.dto.EventResponseDto
import uk.co.valroro.disciple.core.service.events.dto.EventRsvpRequestDto
import uk.co.valroro.disciple.core.service.events.dto.EventsDto
import uk.co.valroro.disciple.core.service.events.dto.EventsRsvpDto
import uk.co.valroro.disciple.core.service.events.dto.UserEventsRsvpDto

interface EventsServiceRetrofit {

    @PUT("events/{id}/rsvp")
    fun updateEventRsvp(@Path("id") eventId: Long, @Body body: EventRsvpRequestDto): Observable<ResponseBody>

    /**
     * Each id becomes its own ids query parameter, as in events/rsvps/mine?ids=1&ids=2; with no
     * ids, no parameter is sent.
     */
    @GET("events/rsvps/mine")
    fun getUserEventRsvps(@Query("ids") vararg eventIds: Long): Observable<UserEventsRsvpDto>

    /**
     * Uses the same ids encoding as getUserEventRsvps, but the path has no mine segment.
     */
    @GET("events/rsvps")
    fun getEventRsvps(@Query("ids") vararg eventIds: Long): Observable<EventsRsvpDto>

    /**
     * Takes the id as a String, whereas updateEventRsvp takes a Long.
     */
    @GET("events/{id}")
    fun getEvent(@Path("id") eventId: String): Observable<EventResponseDto>

    /**
     * direction is sent as a query value exactly as given.
     */
    @GET("events")
    fun getEvents(@Query("direction") direction: String): Observable<EventsDto>
}
