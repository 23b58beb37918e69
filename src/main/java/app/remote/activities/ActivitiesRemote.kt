package app.remote.activities

import app.mobile.common.layers.domain.result.Result
import app.core.service.activities.ActivitiesService
import i.c.i_2
import i.c.s.f_2
import m.g0
import uk.co.valroro.disciple.backend.service.activities.ActivitiesServiceRetrofit
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.activities.dto.ActivitiesResponseDto
import uk.co.valroro.disciple.core.service.activities.dto.ActivitiesTotalCountDto

/**
 * Each call hands its retrofit result to a shared, stateless mapper. None of these mappers ever
 * builds a Result.Left.
 */
class ActivitiesRemote(private val retrofit: ActivitiesServiceRetrofit) : ActivitiesService {

    /**
     * Unlike the startup and sticker calls, no error mapper is chained after G, so a failure is
     * not turned into a Result.Left here.
     */
    override fun markAllSeen(): i_2<Result<BasicError, g0>> {
        return retrofit.markActivitiesSeen("").G(MarkAllSeenMapper.instance)
    }

    override fun markSeen(activityId: String): i_2<Result<BasicError, g0>> {
        return retrofit.markActivitySeen(activityId, "").G(MarkSeenMapper.instance)
    }

    override fun getActivitiesTotalCount(): i_2<Result<BasicError, ActivitiesTotalCountDto>> {
        return retrofit.getActivitiesTotalCount().G(ActivitiesTotalCountMapper.instance)
    }

    override fun getNotificationActivities(): i_2<Result<BasicError, ActivitiesResponseDto>> {
        return retrofit.getNotificationActivities().G(ActivitiesResponseMapper.instance)
    }

    class MarkAllSeenMapper : f_2<g0, Result<BasicError, g0>> {
        override fun apply(t: g0): Result<BasicError, g0> {
            return Result.Right(t)
        }

        /**
         * The mapper holds no state, so one companion instance is reused for every call instead of
         * creating one per request.
         */
        companion object {
            val instance = MarkAllSeenMapper()
        }
    }

    class MarkSeenMapper : f_2<g0, Result<BasicError, g0>> {
        override fun apply(t: g0): Result<BasicError, g0> {
            return Result.Right(t)
        }

        companion object {
            val instance = MarkSeenMapper()
        }
    }

    class ActivitiesTotalCountMapper : f_2<ActivitiesTotalCountDto, Result<BasicError, ActivitiesTotalCountDto>> {
        override fun apply(t: ActivitiesTotalCountDto): Result<BasicError, ActivitiesTotalCountDto> {
            return Result.Right(t)
        }

        companion object {
            val instance = ActivitiesTotalCountMapper()
        }
    }

    class ActivitiesResponseMapper : f_2<ActivitiesResponseDto, Result<BasicError, ActivitiesResponseDto>> {
        override fun apply(t: ActivitiesResponseDto): Result<BasicError, ActivitiesResponseDto> {
            return Result.Right(t)
        }

        companion object {
            val instance = ActivitiesResponseMapper()
        }
    }
}
