package uk.co.valroro.disciple.core.service.events.dto

/**
 * The signed-in user's answer to each event asked about; events not answered are left out.
 */
data class UserEventsRsvpDto(
    val rsvps: List<UserEventRsvpDto> = emptyList()
)

data class UserEventRsvpDto(
    val eventId: Long = 0,
    val status: String = ""
)
