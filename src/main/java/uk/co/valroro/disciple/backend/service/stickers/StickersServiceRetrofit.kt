package uk.co.valroro.disciple.backend.service.stickers

import i.c.i_2
import retrofit2.http.GET
import uk.co.valroro.disciple.core.service.stickers.dto.StickerPackResponseDto

interface StickersServiceRetrofit {

    @GET("sticker_packs")
    fun getStickerPacks(): i_2<StickerPackResponseDto>
}
