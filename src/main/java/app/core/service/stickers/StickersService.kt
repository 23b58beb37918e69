package app.core.service.stickers

import app.mobile.common.layers.domain.result.Result
import i.c.i_2
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.stickers.dto.StickerPackResponseDto

interface StickersService {
    fun getStickerPacks(): i_2<Result<BasicError, StickerPackResponseDto>>
}
