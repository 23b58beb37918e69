package app.remote.stickers

import app.mobile.common.layers.domain.result.Result
import app.mobile.common.layers.domain.result.toEitherBasicError
import app.core.service.stickers.StickersService
import i.c.i_2
import i.c.s.f_2
import uk.co.valroro.disciple.backend.service.stickers.StickersServiceRetrofit
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.stickers.dto.StickerPackResponseDto

class StickersRemote(private val retrofit: StickersServiceRetrofit) : StickersService {

    override fun getStickerPacks(): i_2<Result<BasicError, StickerPackResponseDto>> {
        // Successes become Result.Right. Failures go through the error mapper, so both reach the
        // caller as the same Result type.
        return retrofit.getStickerPacks().G(StickerPacksMapper.instance).M(StickerPacksErrorMapper.instance)
    }

    class StickerPacksMapper : f_2<StickerPackResponseDto, Result<BasicError, StickerPackResponseDto>> {
        override fun apply(t: StickerPackResponseDto): Result<BasicError, StickerPackResponseDto> {
            return Result.Right(t)
        }

        companion object {
            val instance = StickerPacksMapper()
        }
    }

    /**
     * The BasicError is not built here; toEitherBasicError does the conversion, unlike the fixed
     * -1 code used at startup.
     */
    class StickerPacksErrorMapper() : f_2<Throwable, Result<BasicError, StickerPackResponseDto>> {
        override fun apply(t: Throwable): Result<BasicError, StickerPackResponseDto> {
            return t.toEitherBasicError()
        }

        companion object {
            val instance = StickerPacksErrorMapper()
        }
    }
}
