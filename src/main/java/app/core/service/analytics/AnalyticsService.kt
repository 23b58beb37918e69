/*
 * Declares two analytics sends, each an Observable of a Result with a BasicError or the raw body:
 * a legacy one by event, resource and optional query, and one posting a DTO to a url.
 */
package app.core.service.analytics

import app.mobile.common.layers.domain.result.Result
import io.reactivex.Observable
import okhttp3.ResponseBody
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.analytics.dto.SendAnalyticsDataDto

interface AnalyticsService {
    fun sendLegacyEvent(eventType: String, resourceType: String, resourceId: String, query: Map<String, String>?):
            Observable<Result<BasicError, ResponseBody>>

    fun sendEvent(url: String, analyticsDataDto: SendAnalyticsDataDto): Observable<Result<BasicError, ResponseBody>>
}
