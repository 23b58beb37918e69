package app.stickers

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import uk.co.valroro.disciple.core.service.stickers.dto.StickerDto
import uk.co.valroro.disciple.core.service.stickers.dto.StickerPackDto
import uk.co.valroro.disciple.core.service.stickers.dto.StickerPackResponseDto

class StickerMapperTest {

    private fun image(id: Int) = """{"id":$id,"versions":{"original":{"base_url":"https://s/$id.png","width":96,"height":96}}}"""

    @Test
    fun packsCarryTheirDecodedStickers() {
        val pack = StickerPackDto(
            id = "p1", title = "Cats", status = "active", productName = "cats_pack",
            thumbnail = StickerDto("t", png = image(1)),
            stickers = listOf(StickerDto("s1", png = image(2), webp = image(3)), StickerDto("s2", webp = image(4)))
        )
        val packs = StickerMapper.toStickerPacks(StickerPackResponseDto(listOf(pack)))

        val mapped = packs.single()
        assertEquals("cats_pack", mapped.productId)
        assertEquals("1", mapped.thumbnail.png!!.id)
        assertEquals(listOf("s1", "s2"), mapped.stickers.map { it.id })
        assertEquals("https://s/3.png", mapped.stickers[0].webp!!.versions.versions.getValue("original").baseUrl)
        assertEquals(96, mapped.stickers[0].png!!.versions.versions.getValue("original").width)
        // A missing format stays missing, and an unreadable one decodes to nothing.
        assertNull(mapped.stickers[1].png)
        assertNull(StickerMapper.toSticker(StickerDto("x", png = "not json")).png)
    }
}
