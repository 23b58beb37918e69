/*
 * A list of events, an empty list by default.
 */
package uk.co.valroro.disciple.core.service.events.dto

data class EventsDto(
    val events: List<EventInfoDto> = emptyList()
)
