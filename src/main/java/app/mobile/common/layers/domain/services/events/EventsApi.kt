/*
 * Declares the event calls. Each returns an Observable of Result with BasicError on the error
 * side. They set a member's reply to one event, read replies for several events by id, and fetch
 * one event or a list chosen by direction.
 */
package app.mobile.common.layers.domain.services.events

import app.mobile.common.layers.domain.result.Result
import io.reactivex.Observable
import okhttp3.ResponseBody
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.events.dto.EventResponseDto
import uk.co.valroro.disciple.core.service.events.dto.EventRsvpRequestDto
import uk.co.valroro.disciple.core.service.events.dto.EventsDto
import uk.co.valroro.disciple.core.service.events.dto.EventsRsvpDto
import uk.co.valroro.disciple.core.service.events.dto.UserEventsRsvpDto

interface EventsApi {
    /**
     * Only the raw response body comes back, with nothing parsed from it.
     */
    fun updateEventRsvp(eventId: String, eventRsvpRequestDto: EventRsvpRequestDto): Observable<Result<BasicError, ResponseBody>>

    fun getUserEventRsvps(eventsIds: LongArray): Observable<Result<BasicError, UserEventsRsvpDto>>

    fun getEventRsvps(eventsIds: LongArray): Observable<Result<BasicError, EventsRsvpDto>>

    fun getEvent(eventId: String): Observable<Result<BasicError, EventResponseDto>>

    fun getEvents(direction: String): Observable<Result<BasicError, EventsDto>>
}
