package uk.co.valroro.disciple.core.service.events.dto

/**
 * An event of the community; the times are ISO-8601.
 */
data class EventInfoDto(
    val id: Long = 0,
    val title: String = "",
    val startsAt: String = "",
    val location: String? = null
)
