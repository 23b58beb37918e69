package uk.co.valroro.disciple.core.service.events.dto

/**
 * The answer to an event: "going", "interested" or "not_going".
 */
data class EventRsvpRequestDto(
    val status: String = ""
)
