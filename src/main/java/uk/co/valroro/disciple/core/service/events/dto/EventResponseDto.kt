/*
 * The reply for a single event, wrapping its EventInfoDto.
 */
package uk.co.valroro.disciple.core.service.events.dto

data class EventResponseDto(
    val event: EventInfoDto = EventInfoDto()
)
