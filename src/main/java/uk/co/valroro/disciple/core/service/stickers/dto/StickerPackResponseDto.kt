/*
 * The sticker packs on offer, an empty list by default.
 */
package uk.co.valroro.disciple.core.service.stickers.dto

data class StickerPackResponseDto(
    val stickerPacks: List<StickerPackDto> = emptyList()
)
