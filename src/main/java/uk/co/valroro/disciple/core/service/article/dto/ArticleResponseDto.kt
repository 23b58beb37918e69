/*
 * The reply for a single asset, wrapping one ArticleAssetDto.
 */
package uk.co.valroro.disciple.core.service.article.dto

data class ArticleResponseDto(
    val asset: ArticleAssetDto = ArticleAssetDto()
)
