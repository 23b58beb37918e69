package uk.co.valroro.disciple.core.repository.stickers.model

/**
 * productId names the product to buy for a paid pack; it is null for a free one.
 */
data class StickerPack(
    val id: String,
    val title: String,
    val description: String?,
    val status: String,
    val thumbnail: Sticker,
    val productId: String?,
    val stickers: List<Sticker>
)
