package uk.co.valroro.disciple.core.repository.analytics

import uk.co.valroro.disciple.core.repository.analytics.model.EventType
import uk.co.valroro.disciple.core.service.analytics.dto.EventDto

/**
 * Sends analytics events to the server; build and sdk name the app build and Android version.
 */
interface AnalyticsRepository {
    fun sendEventWithoutId(dto: EventDto, build: String, sdk: String)

    fun sendEvent(uuid: String, dto: EventDto, build: String, sdk: String)

    fun sendAnalyticsEvent(type: EventType, id: String, data: Map<String, String>)
}
