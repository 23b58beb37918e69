package uk.co.valroro.disciple.core.service.article.dto

import uk.co.valroro.disciple.core.service.common.MetaPaginationDto

/** A page of the articles found; meta.next is set while more pages remain. */
data class ArticlesSearchResponseDto(
    val assets: List<ArticleAssetDto>? = null,
    val meta: MetaPaginationDto? = null
)
