package uk.co.valroro.disciple.core.service.events.dto

/**
 * How many members answered each event, per answer.
 */
data class EventsRsvpDto(
    val rsvps: List<EventRsvpCountDto> = emptyList()
)

data class EventRsvpCountDto(
    val eventId: Long = 0,
    val going: Int = 0,
    val interested: Int = 0
)
