/*
 * Adapts the activities endpoints to ActivitiesService: each method calls the matching method on
 * the injected retrofit interface and maps each emitted value through a nested mapper that wraps
 * it unchanged in Result.Right. None of these streams has an error handler, so a failed call
 * reaches subscribers as an Observable error rather than as a Result.Left. Each mapper is
 * stateless and reused through its companion instance, so one object serves every subscription.
 */
package app.remote.activities

import app.mobile.common.layers.domain.result.Result
import app.core.service.activities.ActivitiesService
import io.reactivex.Observable
import io.reactivex.functions.Function
import okhttp3.ResponseBody
import uk.co.valroro.disciple.backend.service.activities.ActivitiesServiceRetrofit
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.activities.dto.ActivitiesResponseDto
import uk.co.valroro.disciple.core.service.activities.dto.ActivitiesTotalCountDto

class ActivitiesRemote(private val retrofit: ActivitiesServiceRetrofit) : ActivitiesService {

    override fun markAllSeen(): Observable<Result<BasicError, ResponseBody>> {
        return retrofit.markActivitiesSeen("").map(MarkAllSeenMapper.instance)
    }

    override fun markSeen(activityId: String): Observable<Result<BasicError, ResponseBody>> {
        return retrofit.markActivitySeen(activityId, "").map(MarkSeenMapper.instance)
    }

    /**
     * The count DTO is wrapped as it arrives; no field of it is read or checked here, so whatever
     * the backend sends reaches callers unchanged.
     */
    override fun getActivitiesTotalCount(): Observable<Result<BasicError, ActivitiesTotalCountDto>> {
        return retrofit.getActivitiesTotalCount().map(ActivitiesTotalCountMapper.instance)
    }

    override fun getNotificationActivities(): Observable<Result<BasicError, ActivitiesResponseDto>> {
        return retrofit.getNotificationActivities().map(ActivitiesResponseMapper.instance)
    }

    /**
     * MarkAllSeenMapper and MarkSeenMapper behave identically, each wrapping the body in
     * Result.Right without reading it.
     */
    class MarkAllSeenMapper : Function<ResponseBody, Result<BasicError, ResponseBody>> {
        override fun apply(t: ResponseBody): Result<BasicError, ResponseBody> {
            return Result.Right(t)
        }

        companion object {
            /**
             * Created once when the companion is first initialised and then shared by every call
             * that uses this mapper.
             */
            val instance = MarkAllSeenMapper()
        }
    }

    class MarkSeenMapper : Function<ResponseBody, Result<BasicError, ResponseBody>> {
        override fun apply(t: ResponseBody): Result<BasicError, ResponseBody> {
            return Result.Right(t)
        }

        companion object {
            val instance = MarkSeenMapper()
        }
    }

    class ActivitiesTotalCountMapper : Function<ActivitiesTotalCountDto, Result<BasicError, ActivitiesTotalCountDto>> {
        override fun apply(t: ActivitiesTotalCountDto): Result<BasicError, ActivitiesTotalCountDto> {
            return Result.Right(t)
        }

        companion object {
            val instance = ActivitiesTotalCountMapper()
        }
    }

    class ActivitiesResponseMapper : Function<ActivitiesResponseDto, Result<BasicError, ActivitiesResponseDto>> {
        override fun apply(t: ActivitiesResponseDto): Result<BasicError, ActivitiesResponseDto> {
            return Result.Right(t)
        }

        companion object {
            val instance = ActivitiesResponseMapper()
        }
    }
}
