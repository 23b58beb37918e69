/*
 * The file behind an archive asset: its title, summary, publication time, public url and display
 * url.
 */
package uk.co.valroro.disciple.core.service.article.dto

data class ArticleFileDto(
    val id: Long = 0,
    val title: String = "",
    val summary: String? = null,
    val publishedAt: String? = null,
    val publicUrl: String? = null,
    val displayUrl: String? = null
)
