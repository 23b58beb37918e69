package uk.co.valroro.disciple.core.repository.analytics

import app.analytics.events.EventFlusher
import app.core.service.analytics.AnalyticsService
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentLinkedQueue
import uk.co.valroro.disciple.core.repository.analytics.model.EventType
import uk.co.valroro.disciple.core.service.analytics.dto.EventDto
import uk.co.valroro.disciple.core.service.analytics.dto.SendAnalyticsDataDto

/**
 * Sends each event at once, in the background. An event that fails to reach the server waits
 * until flush() sends it again. Video events go to the legacy endpoint as events on a post.
 */
class AnalyticsRepositoryImpl(private val analyticsService: AnalyticsService) : AnalyticsRepository, EventFlusher {

    private val waiting = ConcurrentLinkedQueue<() -> Unit>()

    override fun sendEventWithoutId(dto: EventDto, build: String, sdk: String) = send(SendAnalyticsDataDto(dto, build, sdk))

    override fun sendEvent(uuid: String, dto: EventDto, build: String, sdk: String) =
        send(SendAnalyticsDataDto(dto.copy(id = uuid), build, sdk))

    override fun sendAnalyticsEvent(type: EventType, id: String, data: Map<String, String>) {
        analyticsService.sendLegacyEvent(type.value, "post", id, data)
            .subscribeOn(Schedulers.io())
            .subscribe({}, { waiting += { sendAnalyticsEvent(type, id, data) } })
    }

    override fun flush() {
        generateSequence { waiting.poll() }.toList().forEach { it() }
    }

    private fun send(data: SendAnalyticsDataDto) {
        analyticsService.sendEvent(EVENTS_URL, data)
            .subscribeOn(Schedulers.io())
            .subscribe({}, { waiting += { send(data) } })
    }

    private companion object {
        const val EVENTS_URL = "analytics/events"
    }
}
