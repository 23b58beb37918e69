package app.core.service.startup

import app.mobile.common.layers.domain.result.Result
import i.c.i_2
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.startup.dto.StartupResponseDto

interface StartupService {
    fun retrieveStartupInformation(): i_2<Result<BasicError, StartupResponseDto>>
}
