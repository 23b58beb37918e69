package uk.co.valroro.disciple.core.service.stickers.dto

/**
 * A sticker in up to two formats, each an encoded image; either may be missing.
 */
data class StickerDto(
    val id: String = "",
    val png: String? = null,
    val webp: String? = null
)
