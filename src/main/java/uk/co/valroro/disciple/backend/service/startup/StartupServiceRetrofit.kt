/*
 * Fetches the start-up data in one GET; a failure arrives as the Observable's error.
 */
package uk.co.valroro.disciple.backend.service.startup

import io.reactivex.Observable
import retrofit2.http.GET
import uk.co.valroro.disciple.core.service.startup.dto.StartupResponseDto

interface StartupServiceRetrofit {

    @GET("startup")
    fun retrieveStartupInformation(): Observable<StartupResponseDto>
}
