package app.core.service.analytics

import app.mobile.common.layers.domain.result.Result
import io.reactivex.Observable
import m.g0
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.analytics.dto.SendAnalyticsDataDto

interface AnalyticsService {
    fun sendLegacyEvent(eventType: String, resourceType: String, resourceId: String, query: Map<String, String>?):
            Observable<Result<BasicError, g0>>

    fun sendEvent(url: String, analyticsDataDto: SendAnalyticsDataDto): Observable<Result<BasicError, g0>>
}
