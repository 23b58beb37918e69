package app.mobile.common.layers.domain.services.events

import app.mobile.common.layers.domain.result.Result
import i.c.i_2
import m.g0
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.events.dto.EventResponseDto
import uk.co.valroro.disciple.core.service.events.dto.EventRsvpRequestDto
import uk.co.valroro.disciple.core.service.events.dto.EventsDto
import uk.co.valroro.disciple.core.service.events.dto.EventsRsvpDto
import uk.co.valroro.disciple.core.service.events.dto.UserEventsRsvpDto

interface EventsApi {
    fun updateEventRsvp(eventId: String, eventRsvpRequestDto: EventRsvpRequestDto): i_2<Result<BasicError, g0>>

    fun getUserEventRsvps(eventsIds: LongArray): i_2<Result<BasicError, UserEventsRsvpDto>>

    fun getEventRsvps(eventsIds: LongArray): i_2<Result<BasicError, EventsRsvpDto>>

    fun getEvent(eventId: String): i_2<Result<BasicError, EventResponseDto>>

    fun getEvents(direction: String): i_2<Result<BasicError, EventsDto>>
}
