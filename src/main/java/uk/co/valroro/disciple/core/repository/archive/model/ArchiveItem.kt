package uk.co.valroro.disciple.core.repository.archive.model

import uk.co.valroro.disciple.core.repository.article.model.ArticleFile

/**
 * A premium-only item needs a subscription; one with a product name must also be bought.
 */
data class ArchiveItem(
    val id: String,
    val name: String,
    val premiumOnly: Boolean,
    val productName: String?,
    val file: ArticleFile?
)
