/*
 * Implements EventsApi over EventsServiceRetrofit: each method calls the matching service method
 * and passes what it returns to RetrofitResultAdapter.adapt, which gives an Observable of Result
 * carrying either the payload DTO or a BasicError. Only updateEventRsvp changes its identifier
 * before the request, turning the string id into a Long.
 */
package app.events.remote

import io.reactivex.Observable
import okhttp3.ResponseBody
import app.mobile.common.layers.data.sources.retrofit.RetrofitResultAdapter
import app.mobile.common.layers.domain.result.Result
import app.mobile.common.layers.domain.services.events.EventsApi
import uk.co.valroro.disciple.backend.service.events.EventsServiceRetrofit
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.events.dto.EventResponseDto
import uk.co.valroro.disciple.core.service.events.dto.EventRsvpRequestDto
import uk.co.valroro.disciple.core.service.events.dto.EventsDto
import uk.co.valroro.disciple.core.service.events.dto.EventsRsvpDto
import uk.co.valroro.disciple.core.service.events.dto.UserEventsRsvpDto

class EventsRemoteRepository constructor(private val retrofit: EventsServiceRetrofit) : EventsApi {

    override fun updateEventRsvp(eventId: String, eventRsvpRequestDto: EventRsvpRequestDto): Observable<Result<BasicError, ResponseBody>> {
        // toLong throws NumberFormatException here, before any request is built, when the id is
        // not a decimal long such as "abc"; that exception is thrown to the caller, not wrapped in
        // a Result.
        return RetrofitResultAdapter.adapt(retrofit.updateEventRsvp(eventId.toLong(), eventRsvpRequestDto))
    }

    override fun getUserEventRsvps(eventsIds: LongArray): Observable<Result<BasicError, UserEventsRsvpDto>> {
        // The array is spread into the service's vararg parameter, so [1, 2] becomes two arguments
        // and an empty array passes none.
        return RetrofitResultAdapter.adapt(retrofit.getUserEventRsvps(*eventsIds))
    }

    override fun getEventRsvps(eventsIds: LongArray): Observable<Result<BasicError, EventsRsvpDto>> {
        return RetrofitResultAdapter.adapt(retrofit.getEventRsvps(*eventsIds))
    }

    override fun getEvent(eventId: String): Observable<Result<BasicError, EventResponseDto>> {
        return RetrofitResultAdapter.adapt(retrofit.getEvent(eventId))
    }

    override fun getEvents(direction: String): Observable<Result<BasicError, EventsDto>> {
        return RetrofitResultAdapter.adapt(retrofit.getEvents(direction))
    }
}
