package uk.co.valroro.disciple.core.service.article.dto

/**
 * An archive asset; premiumOnly and productName say what it takes to open it.
 */
data class ArticleAssetDto(
    val id: Long = 0,
    val name: String = "",
    val fileType: String = "",
    val premiumOnly: Boolean = false,
    val productName: String? = null,
    val contentTags: List<String> = emptyList(),
    val meta: Map<String, Any>? = null,
    val downloadable: Boolean = false,
    val commentsCount: Int = 0,
    val likesCount: Int = 0,
    val file: ArticleFileDto? = null
)
