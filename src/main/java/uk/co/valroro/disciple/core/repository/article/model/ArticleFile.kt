/*
 * One file of an article; summary, date and both urls may be missing.
 */
package uk.co.valroro.disciple.core.repository.article.model

data class ArticleFile(
    val id: Long,
    val title: String,
    val summary: String?,
    val publishedAt: String?,
    val publicUrl: String?,
    val displayUrl: String?
)
