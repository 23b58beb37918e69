/*
 * Declares one call that fetches startup information as an Observable of a Result with a
 * BasicError or DTO.
 */
package app.core.service.startup

import app.mobile.common.layers.domain.result.Result
import io.reactivex.Observable
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.startup.dto.StartupResponseDto

interface StartupService {
    fun retrieveStartupInformation(): Observable<Result<BasicError, StartupResponseDto>>
}
