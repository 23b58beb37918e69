/*
 * Declares a source of sticker packs as an Observable of Result values that hold either a
 * BasicError or the pack list.
 */
package app.stickers

import app.mobile.common.layers.domain.result.Result
import io.reactivex.Observable
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.stickers.model.StickerPack

interface StickerPackRepository {
    fun getStickerPacks(): Observable<Result<BasicError, List<StickerPack>>>
}
