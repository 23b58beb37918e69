/*
 * Fetches startup information and turns the stream into Result values: a response is wrapped in
 * Result.Right by StartupResponseMapper, and any upstream error is replaced by StartupErrorParser
 * with a single Result.Left, after which the stream completes.
 */
package app.remote.startup

import app.mobile.common.layers.domain.result.Result
import app.core.service.startup.StartupService
import io.reactivex.Observable
import io.reactivex.functions.Function
import uk.co.valroro.disciple.backend.service.startup.StartupServiceRetrofit
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.startup.dto.StartupResponseDto

class StartupRemote(private val retrofit: StartupServiceRetrofit) : StartupService {

    override fun retrieveStartupInformation(): Observable<Result<BasicError, StartupResponseDto>> {
        return retrofit.retrieveStartupInformation().map(StartupResponseMapper.instance).onErrorReturn(StartupErrorParser.instance)
    }

    class StartupResponseMapper : Function<StartupResponseDto, Result<BasicError, StartupResponseDto>> {
        override fun apply(t: StartupResponseDto): Result<BasicError, StartupResponseDto> {
            return Result.Right(t)
        }

        companion object {
            val instance = StartupResponseMapper()
        }
    }

    class StartupErrorParser : Function<Throwable, Result<BasicError, StartupResponseDto>> {
        override fun apply(t: Throwable): Result<BasicError, StartupResponseDto> {
            // Every failure gets code -1. A Throwable with no localized message gives an empty
            // message string, and the Throwable itself is passed as the third argument.
            return Result.Left(BasicError(-1, t.localizedMessage ?: "", t))
        }

        companion object {
            val instance = StartupErrorParser()
        }
    }
}
