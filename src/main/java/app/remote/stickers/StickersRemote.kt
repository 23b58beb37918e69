/*
 * Fetches sticker packs and turns the stream into Result values: a response is wrapped in
 * Result.Right, and an error is replaced by onErrorReturn with a single Left, after which the
 * stream completes. The error conversion is delegated to the shared toEitherBasicError extension,
 * so the code and message in that Left come from that extension.
 */
package app.remote.stickers

import app.mobile.common.layers.domain.result.Result
import app.mobile.common.layers.domain.result.toEitherBasicError
import app.core.service.stickers.StickersService
import io.reactivex.Observable
import io.reactivex.functions.Function
import uk.co.valroro.disciple.backend.service.stickers.StickersServiceRetrofit
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.stickers.dto.StickerPackResponseDto

class StickersRemote(private val retrofit: StickersServiceRetrofit) : StickersService {

    override fun getStickerPacks(): Observable<Result<BasicError, StickerPackResponseDto>> {
        // map comes before onErrorReturn, so an exception thrown inside StickerPacksMapper is also
        // converted into a Left instead of reaching subscribers as an error.
        return retrofit.getStickerPacks().map(StickerPacksMapper.instance).onErrorReturn(StickerPacksErrorMapper.instance)
    }

    class StickerPacksMapper : Function<StickerPackResponseDto, Result<BasicError, StickerPackResponseDto>> {
        override fun apply(t: StickerPackResponseDto): Result<BasicError, StickerPackResponseDto> {
            return Result.Right(t)
        }

        companion object {
            val instance = StickerPacksMapper()
        }
    }

    class StickerPacksErrorMapper() : Function<Throwable, Result<BasicError, StickerPackResponseDto>> {
        override fun apply(t: Throwable): Result<BasicError, StickerPackResponseDto> {
            return t.toEitherBasicError()
        }

        companion object {
            val instance = StickerPacksErrorMapper()
        }
    }
}
