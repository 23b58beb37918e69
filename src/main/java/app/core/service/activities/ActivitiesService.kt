/*
 * Declares the activity calls. Each returns an Observable of a Result holding either a BasicError
 * or the payload: a raw body for the two seen-marking calls, and DTOs for the total count and the
 * notification list.
 */
package app.core.service.activities

import app.mobile.common.layers.domain.result.Result
import io.reactivex.Observable
import okhttp3.ResponseBody
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.activities.dto.ActivitiesResponseDto
import uk.co.valroro.disciple.core.service.activities.dto.ActivitiesTotalCountDto

interface ActivitiesService {
    fun markAllSeen(): Observable<Result<BasicError, ResponseBody>>

    fun markSeen(activityId: String): Observable<Result<BasicError, ResponseBody>>

    fun getActivitiesTotalCount(): Observable<Result<BasicError, ActivitiesTotalCountDto>>

    fun getNotificationActivities(): Observable<Result<BasicError, ActivitiesResponseDto>>
}
