package app.core.service.activities

import app.mobile.common.layers.domain.result.Result
import i.c.i_2
import m.g0
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.activities.dto.ActivitiesResponseDto
import uk.co.valroro.disciple.core.service.activities.dto.ActivitiesTotalCountDto

interface ActivitiesService {
    fun markAllSeen(): i_2<Result<BasicError, g0>>

    fun markSeen(activityId: String): i_2<Result<BasicError, g0>>

    fun getActivitiesTotalCount(): i_2<Result<BasicError, ActivitiesTotalCountDto>>

    fun getNotificationActivities(): i_2<Result<BasicError, ActivitiesResponseDto>>
}
