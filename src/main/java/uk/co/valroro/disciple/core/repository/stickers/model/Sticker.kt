package uk.co.valroro.disciple.core.repository.stickers.model

import uk.co.valroro.disciple.core.kernel.model.value.ImageFromApi

/**
 * Either image format may be missing.
 */
data class Sticker(
    val id: String,
    val png: ImageFromApi?,
    val webp: ImageFromApi?
)
