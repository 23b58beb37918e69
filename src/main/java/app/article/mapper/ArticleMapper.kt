/*
 * Converts article DTOs from the service layer into repository model objects. toAssetFromResponse
 * takes the asset out of a response and passes it to toAsset. toAsset copies each field across one
 * to one and hands the nested file DTO to toFile, so an asset whose file DTO is null gets a null
 * file instead of failing.
 */
package app.article.mapper

import uk.co.valroro.disciple.core.repository.article.model.ArticleAsset
import uk.co.valroro.disciple.core.repository.article.model.ArticleFile
import uk.co.valroro.disciple.core.service.article.dto.ArticleAssetDto
import uk.co.valroro.disciple.core.service.article.dto.ArticleFileDto
import uk.co.valroro.disciple.core.service.article.dto.ArticleResponseDto

object ArticleMapper {

    fun toAsset(entry: ArticleAssetDto): ArticleAsset = ArticleAsset(
        id = entry.id,
        name = entry.name,
        fileType = entry.fileType,
        premiumOnly = entry.premiumOnly,
        productName = entry.productName,
        contentTags = entry.contentTags,
        meta = entry.meta,
        downloadable = entry.downloadable,
        commentsCount = entry.commentsCount,
        likesCount = entry.likesCount,
        file = toFile(entry.file)
    )

    /**
     * The safe call with run returns null for a null dto. Otherwise the six file fields are copied
     * into a new ArticleFile.
     */
    fun toFile(dto: ArticleFileDto?): ArticleFile? = dto?.run {
        ArticleFile(
            id = this.id,
            title = this.title,
            summary = this.summary,
            publishedAt = this.publishedAt,
            publicUrl = this.publicUrl,
            displayUrl = this.displayUrl
        )
    }

    fun toAssetFromResponse(entry: ArticleResponseDto): ArticleAsset =
        with(entry) { toAsset(entry.asset) }
}
