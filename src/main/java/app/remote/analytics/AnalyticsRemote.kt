package app.remote.analytics

import app.mobile.common.layers.domain.result.Result
import app.core.service.analytics.AnalyticsService
import io.reactivex.Observable
import io.reactivex.functions.Function
import okhttp3.ResponseBody
import retrofit2.Response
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
            Observable<Result<BasicError, ResponseBody>> {
        return retrofit.sendEventOld(
                eventType,
                resourceType,
                resourceId,
                query,
                ""
        ).map(SendEventResponseMapper.instance)
    }

    override fun sendEvent(url: String, analyticsDataDto: SendAnalyticsDataDto): Observable<Result<BasicError, ResponseBody>> {
        return retrofit.sendEvent(url, analyticsDataDto).map(AvatarResponseMapper.instance)
    }

    /**
     * The mapper holds no state, so this single instance serves every sendEvent call.
     */
    class AvatarResponseMapper : Function<CreateAvatarResponseDto, Result<BasicError, ResponseBody>> {
        override fun apply(t: CreateAvatarResponseDto): Result<BasicError, ResponseBody> {
            // The response object itself is passed on as the success value; the cast only changes its declared type
            @Suppress("UNCHECKED_CAST")
            return Result.Right(t) as Result<BasicError, ResponseBody>
        }

        companion object {
            val instance = AvatarResponseMapper()
        }
    }

    /**
     * The mapper takes the wrapped Response<ResponseBody> rather than the bare body.
     */
    class SendEventResponseMapper : Function<Response<ResponseBody>, Result<BasicError, ResponseBody>> {
        override fun apply(t: Response<ResponseBody>): Result<BasicError, ResponseBody> {
            // The whole response is passed on as the success value; the cast only changes its declared type
            @Suppress("UNCHECKED_CAST")
            return Result.Right(t) as Result<BasicError, ResponseBody>
        }

        companion object {
            val instance = SendEventResponseMapper()
        }
    }
}
