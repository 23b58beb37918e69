package app.core.service.analytics

import app.mobile.common.layers.domain.result.Result
import i.c.i_2
import m.g0
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.analytics.dto.SendAnalyticsDataDto

interface AnalyticsService {
    fun sendLegacyEvent(eventType: String, resourceType: String, resourceId: String, query: Map<String, String>?):
            i_2<Result<BasicError, g0>>

    fun sendEvent(url: String, analyticsDataDto: SendAnalyticsDataDto): i_2<Result<BasicError, g0>>
}
