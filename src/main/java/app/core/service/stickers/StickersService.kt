/*
 * Declares one call that fetches the sticker packs as an Observable of a Result with a BasicError
 * or DTO.
 */
package app.core.service.stickers

import app.mobile.common.layers.domain.result.Result
import io.reactivex.Observable
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.stickers.dto.StickerPackResponseDto

interface StickersService {
    fun getStickerPacks(): Observable<Result<BasicError, StickerPackResponseDto>>
}
