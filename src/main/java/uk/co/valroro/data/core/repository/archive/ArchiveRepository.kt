/*
 * ArchiveService declares the search endpoint, and ArchiveRepository turns its responses into an
 * ArchivePage. A failure passes through unchanged. A success maps each asset through ArticleMapper
 * into an ArchiveItem and sets hasNext from the page's next link.
 */
package uk.co.valroro.data.core.repository.archive

import app.article.mapper.ArticleMapper
import app.mobile.common.layers.domain.result.Result
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.archive.model.ArchiveItem
import uk.co.valroro.disciple.core.service.article.dto.ArticlesSearchResponseDto

/** The archive's articles whose name, title, summary or tags hold the query; pages count from 1. */
interface ArchiveService {
    /**
     * Sent as archive/articles with query and page as URL parameters, which Retrofit URL-encodes.
     */
    @GET("archive/articles")
    fun searchArticles(@Query("query") query: String, @Query("page") page: Int): Observable<Result<BasicError, ArticlesSearchResponseDto>>
}

/** One page of articles found, and whether another follows. */
class ArchivePage(val items: List<ArchiveItem>, val hasNext: Boolean)

class ArchiveRepository(private val service: ArchiveService) {

    fun searchArticles(query: String, page: Int): Observable<Result<BasicError, ArchivePage>> =
        service.searchArticles(query, page).map { response ->
            response.fold({ Result.Failure(it) }, { dto ->
                val items = dto.assets.orEmpty().map(ArticleMapper::toAsset).map {
                    ArchiveItem(it.id.toString(), it.name, it.premiumOnly, it.productName, it.file)
                }
                // hasNext is true only when meta and its next are both present; a null assets list
                // gives a page with no items.
                Result.Success(ArchivePage(items, dto.meta?.next != null))
            })
        }
}
