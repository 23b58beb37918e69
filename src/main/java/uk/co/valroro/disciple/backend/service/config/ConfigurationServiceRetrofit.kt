/*
 * Fetches the app configuration in one GET, wrapped in a Result with BasicError on failure.
 */
package uk.co.valroro.disciple.backend.service.config

import app.mobile.common.layers.domain.result.Result
import io.reactivex.Observable
import retrofit2.http.GET
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.config.dto.ConfigurationDto

interface ConfigurationServiceRetrofit {

    @GET("configuration")
    fun retrieveConfiguration(): Observable<Result<BasicError, ConfigurationDto>>
}
