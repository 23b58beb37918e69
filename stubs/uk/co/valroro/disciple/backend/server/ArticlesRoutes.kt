// Part of the backend stand-in (see BackendServer): the search of the archive's articles.
package uk.co.valroro.disciple.backend.server

import uk.co.valroro.disciple.core.service.article.dto.ArticlesSearchResponseDto

/**
 * The articles whose name, file title, summary or tags hold every word of the query (any case),
 * newest first, a page at a time; an empty query finds them all.
 */
internal fun BackendServer.articlesRoutes() {
    route("GET", "archive/articles") { call ->
        val words = call.query("query").orEmpty().lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }
        val found = community.articles.filter { article ->
            val text = (listOf(article.name, article.file?.title, article.file?.summary) + article.contentTags)
                .filterNotNull().joinToString(" ").lowercase()
            words.all { it in text }
        }.sortedByDescending { it.id }
        val (items, meta) = page(call, found)
        ArticlesSearchResponseDto(items, meta)
    }
}
