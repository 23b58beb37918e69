/*
 * Fetches sticker packs from StickersService on the io scheduler and turns each emission into a
 * Result of mapped packs. A successful response is mapped through StickerMapper, an Error result
 * is passed on with its BasicError, and an exception in the stream becomes a Result through
 * EitherHelper.fromError, so downstream sees Result values in place of an onError signal.
 */
package app.stickers

import app.mobile.common.layers.domain.result.EitherHelper
import app.mobile.common.layers.domain.result.Result
import app.mobile.common.layers.domain.result.right
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers.io
import app.core.service.stickers.StickersService
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.stickers.model.StickerPack
import uk.co.valroro.disciple.core.service.stickers.dto.StickerPackResponseDto

class StickerPackRepositoryImpl(private val stickersService: StickersService) :
        StickerPackRepository {

  override fun getStickerPacks(): Observable<Result<BasicError, List<StickerPack>>> {
    return stickersService.getStickerPacks()
            .subscribeOn(io())
            .observeOn(io())
            .map(ResponseToPacksMapper)
            .onErrorReturn(ErrorToEitherMapper)
  }

  private object ResponseToPacksMapper :
          Function<Result<BasicError, StickerPackResponseDto>, Result<BasicError, List<StickerPack>>> {
    override fun apply(
      result: Result<BasicError, StickerPackResponseDto>
    ): Result<BasicError, List<StickerPack>> =
            result.right()?.let { Result.Success(StickerMapper.toStickerPacks(it)) } ?: Result.Error((result as Result.Error).error)
  }

  private object ErrorToEitherMapper :
          Function<Throwable, Result<BasicError, List<StickerPack>>> {
    override fun apply(throwable: Throwable): Result<BasicError, List<StickerPack>> =
            EitherHelper.fromError(throwable)
  }
}
