package app.remote.analytics

import app.mobile.common.layers.domain.result.Result
import app.core.service.analytics.AnalyticsService
import io.reactivex.Observable
import io.reactivex.functions.Function
import m.g0
import p.t
import uk.co.valroro.disciple.backend.service.analytics.AnalyticsServiceRetrofit
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.account.dto.CreateAvatarResponseDto
import uk.co.valroro.disciple.core.service.analytics.dto.SendAnalyticsDataDto

/**
 * Neither call chains an error mapper, so the mappers in this class only ever build Result.Right.
 */
class AnalyticsRemote(private val retrofit: AnalyticsServiceRetrofit) : AnalyticsService {

    /**
     * A null query is forwarded as it is, without being replaced by an empty map.
     */
    override fun sendLegacyEvent(eventType: String, resourceType: String, resourceId: String, query: Map<String, String>?):
            Observable<Result<BasicError, g0>> {
        return retrofit.sendEventOld(
                eventType,
                resourceType,
                resourceId,
                query,
                ""
        ).map(SendEventResponseMapper.instance)
    }

    override fun sendEvent(url: String, analyticsDataDto: SendAnalyticsDataDto): Observable<Result<BasicError, g0>> {
        return retrofit.sendEvent(url, analyticsDataDto).map(AvatarResponseMapper.instance)
    }

    /**
     * The mapper holds no state, so this single instance serves every sendEvent call.
     */
    class AvatarResponseMapper : Function<CreateAvatarResponseDto, Result<BasicError, g0>> {
        override fun apply(t: CreateAvatarResponseDto): Result<BasicError, g0> {
            // The response object itself is passed on as the success value; the cast only changes its declared type
            @Suppress("UNCHECKED_CAST")
            return Result.Right(t) as Result<BasicError, g0>
        }

        companion object {
            val instance = AvatarResponseMapper()
        }
    }

    /**
     * The mapper takes the wrapped t<g0> rather than the bare body.
     */
    class SendEventResponseMapper : Function<t<g0>, Result<BasicError, g0>> {
        override fun apply(t: t<g0>): Result<BasicError, g0> {
            // The whole response is passed on as the success value; the cast only changes its declared type
            @Suppress("UNCHECKED_CAST")
            return Result.Right(t) as Result<BasicError, g0>
        }

        companion object {
            val instance = SendEventResponseMapper()
        }
    }
}
