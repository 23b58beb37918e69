package uk.co.valroro.disciple.core.service.analytics.dto

/**
 * One analytics event: the timestamp is in milliseconds, type is the EventType value.
 */
data class EventDto(
    val id: String = "",
    val data: Map<String, String> = emptyMap(),
    val timestamp: Long = 0,
    val type: String = ""
)
