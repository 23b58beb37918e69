package uk.co.valroro.disciple.backend.service.startup

import i.c.i_2
import retrofit2.http.GET
import uk.co.valroro.disciple.core.service.startup.dto.StartupResponseDto

interface StartupServiceRetrofit {

    @GET("startup")
    fun retrieveStartupInformation(): i_2<StartupResponseDto>
}
