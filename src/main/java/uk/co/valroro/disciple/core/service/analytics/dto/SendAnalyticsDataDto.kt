package uk.co.valroro.disciple.core.service.analytics.dto

/**
 * An analytics event with the app build and Android version that sent it.
 */
data class SendAnalyticsDataDto(
    val event: EventDto = EventDto(),
    val build: String = "",
    val sdk: String = ""
)
