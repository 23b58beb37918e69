package app.remote.analytics

import app.mobile.common.layers.domain.result.Result
import app.core.service.analytics.AnalyticsService
import i.c.i_2
import i.c.s.f_2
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
            i_2<Result<BasicError, g0>> {
        return retrofit.sendEventOld(
                eventType,
                resourceType,
                resourceId,
                query,
                ""
        ).G(SendEventResponseMapper.instance)
    }

    override fun sendEvent(url: String, analyticsDataDto: SendAnalyticsDataDto): i_2<Result<BasicError, g0>> {
        return retrofit.sendEvent(url, analyticsDataDto).G(AvatarResponseMapper.instance)
    }

    /**
     * The mapper holds no state, so this single instance serves every sendEvent call.
     */
    class AvatarResponseMapper : f_2<CreateAvatarResponseDto, Result<BasicError, g0>> {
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
    class SendEventResponseMapper : f_2<t<g0>, Result<BasicError, g0>> {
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
