package uk.co.valroro.disciple.core.service.stickers.dto

/**
 * productName names the product that unlocks a paid pack; it is null for a free one.
 */
data class StickerPackDto(
    val id: String = "",
    val title: String = "",
    val description: String? = null,
    val status: String = "",
    val thumbnail: StickerDto = StickerDto(),
    val productName: String? = null,
    val stickers: List<StickerDto> = emptyList()
)
