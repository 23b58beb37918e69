/*
 * Fetches start-up data through StartupService, reshapes each result and keeps the latest one in
 * memory for startupResponse to return.
 */
package app.startup

import app.core.service.startup.StartupService
import app.mobile.common.layers.domain.result.Result
import io.reactivex.Observable
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.startup.model.StartupResponse

class StartupRepositoryImpl(private val startupService: StartupService) : StartupRepository {

    /**
     * Written from the thread the fetch emits on and read from any caller; volatile makes the
     * latest write visible.
     */
    @Volatile
    private var startupResponse: StartupResponse? = null

    override fun startupResponse() = startupResponse

    /**
     * A failed fetch drops the previous response, so another user's purchases never count for
     * whoever is signed in now.
     */
    override fun fetchStartup(): Observable<Result<BasicError, StartupResponse>> =
        startupService.retrieveStartupInformation()
            .map { result ->
                result.fold<Result<BasicError, StartupResponse>>({ Result.Error(it) }, {
                    // Only owned products and subscriptions are copied; doOnNext then stores it,
                    // or null for an Error, before subscribers see the result.
                    Result.Success(StartupResponse(it.ownedProducts, it.ownedSubscriptions))
                })
            }
            .doOnNext { startupResponse = it.getOrNull() }
}
