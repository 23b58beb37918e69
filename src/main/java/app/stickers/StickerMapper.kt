/*
 * Converts sticker DTOs from the service layer into repository model objects: toStickerPacks maps
 * each pack in a response through toStickerPack, which passes the thumbnail and every sticker
 * through toSticker.
 */
package app.stickers

import app.config.core.common.image.StickerImageCodec
import uk.co.valroro.disciple.core.repository.stickers.model.Sticker
import uk.co.valroro.disciple.core.repository.stickers.model.StickerPack
import uk.co.valroro.disciple.core.service.stickers.dto.StickerDto
import uk.co.valroro.disciple.core.service.stickers.dto.StickerPackDto
import uk.co.valroro.disciple.core.service.stickers.dto.StickerPackResponseDto

object StickerMapper {

    fun toSticker(dto: StickerDto): Sticker {
        // A null png or webp field stays null and never reaches the codec; only present image data
        // passes through StickerImageCodec.decode.
        return Sticker(dto.id, dto.png?.let { StickerImageCodec.decode(it) }, dto.webp?.let { StickerImageCodec.decode(it) })
    }

    fun toStickerPack(dto: StickerPackDto): StickerPack {
        return StickerPack(
            id = dto.id,
            title = dto.title,
            description = dto.description,
            status = dto.status,
            thumbnail = toSticker(dto.thumbnail),
            productId = dto.productName,
            stickers = dto.stickers.map { toSticker(it) }
        )
    }

    fun toStickerPacks(dto: StickerPackResponseDto): List<StickerPack> {
        return dto.stickerPacks.map { toStickerPack(it) }
    }
}
