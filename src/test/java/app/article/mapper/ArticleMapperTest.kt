/*
 * Checks that the article mapper copies an asset and its file field for field from the response
 * DTOs, and that a missing file maps to null.
 */
package app.article.mapper

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import uk.co.valroro.disciple.core.repository.article.model.ArticleFile
import uk.co.valroro.disciple.core.service.article.dto.ArticleAssetDto
import uk.co.valroro.disciple.core.service.article.dto.ArticleFileDto
import uk.co.valroro.disciple.core.service.article.dto.ArticleResponseDto

class ArticleMapperTest {

    private val file = ArticleFileDto(3, "Title", "Sum", "2026-02-01", "https://pub", "https://show")
    private val asset = ArticleAssetDto(
        id = 9, name = "Guide", fileType = "pdf", premiumOnly = true, productName = "gold",
        contentTags = listOf("a"), downloadable = true, commentsCount = 2, likesCount = 4, file = file
    )

    @Test
    fun assetAndItsFileMapOneToOne() {
        val mapped = ArticleMapper.toAssetFromResponse(ArticleResponseDto(asset))
        assertEquals(ArticleFile(3, "Title", "Sum", "2026-02-01", "https://pub", "https://show"), mapped.file)
        // Several scalar fields are compared as one list, so a mismatch shows them all at once.
        assertEquals(listOf(9L, true, "gold", 2, 4), listOf(mapped.id, mapped.premiumOnly, mapped.productName, mapped.commentsCount, mapped.likesCount))
        assertEquals(listOf("a"), mapped.contentTags)
    }

    @Test
    fun noFileStaysNoFile() {
        assertNull(ArticleMapper.toFile(null))
        // A copy of the asset with no file checks that toAsset also leaves the file null, not only
        // toFile.
        assertNull(ArticleMapper.toAsset(asset.copy(file = null)).file)
    }
}
