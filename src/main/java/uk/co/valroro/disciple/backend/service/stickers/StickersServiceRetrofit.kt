/*
 * Lists sticker packs in one GET; a failed call ends the Observable with an error.
 */
package uk.co.valroro.disciple.backend.service.stickers

import io.reactivex.Observable
import retrofit2.http.GET
import uk.co.valroro.disciple.core.service.stickers.dto.StickerPackResponseDto

interface StickersServiceRetrofit {

    @GET("sticker_packs")
    fun getStickerPacks(): Observable<StickerPackResponseDto>
}
