package app.startup

import app.mobile.common.layers.domain.result.Result
import io.reactivex.Observable
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.startup.model.StartupResponse

/**
 * What the signed-in user owns, as the last start-up fetch said.
 */
interface StartupRepository {

    /** Null before a fetch succeeded, and after one failed. */
    fun startupResponse(): StartupResponse?

    fun fetchStartup(): Observable<Result<BasicError, StartupResponse>>
}
