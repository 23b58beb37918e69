package app.comments.loader

import app.client.core.data.source.common.events.AppEventBus
import app.client.core.data.source.common.events.GroupEvent
import app.config.core.domain.comments.CommentPage
import app.config.core.domain.comments.FilterRow
import app.mobile.common.layers.domain.result.Result
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.valroro.application.BackendRule
import uk.co.valroro.disciple.core.repository.posts.model.value.UploadMediaFile
import uk.co.valroro.disciple.core.repository.posts.model.value.UploadMediaFileType
import uk.co.valroro.disciple.core.service.stickers.dto.StickerDto
import uk.co.valroro.disciple.core.service.stickers.dto.StickerPackDto

@RunWith(RobolectricTestRunner::class)
class CommentsLoaderTest {

    @get:Rule
    val backend = BackendRule()

    @get:Rule
    val folder = TemporaryFolder()

    private val eventBus = AppEventBus()
    private val loader by lazy { backend.api.provideCommentsLoader(backend.retrofit, eventBus) }

    @Test
    fun postsACommentAndAReplyWithAnImageAndASticker() {
        val ann = backend.community.addUser("Ann")
        backend.signIn(ann)
        backend.community.stickerPacks += StickerPackDto(id = "1", stickers = listOf(StickerDto("s1")))
        val events = eventBus.events().test()

        val comment = (loader.createComment(ann.id.toString(), "p1", null, CommentInput("Hello")).blockingFirst() as Result.Success).data.comment
        val photo = folder.newFile("photo.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val image = UploadMediaFile(UploadMediaFileType.IMAGE, photo.path, "photo.jpg", null, null, null)
        val created = (loader.createComment(ann.id.toString(), "p1", comment.id, CommentInput("Look", listOf(image), "s1"))
            .blockingFirst() as Result.Success).data

        assertEquals(comment.id.toLong(), created.parentId)
        assertEquals("image", created.comment.media.single().type)
        assertEquals("s1", created.comment.sticker!!.id)
        assertArrayEquals(byteArrayOf(1, 2, 3), backend.community.uploads.values.single().bytes)
        assertEquals(listOf("Look"), created.repliesPage!!.item.rows.map { (it as FilterRow.CommentRow).comment.text })
        assertEquals(listOf("p1", "p1"), events.values().map { (it as GroupEvent.CommentCreated<*>).postId })

        val shown = (loader.getComments("p1", CommentPage()).blockingFirst().rows.single() as FilterRow.CommentRow).comment
        assertEquals("Hello" to "Ann", shown.text to shown.author.displayName)
        assertEquals(listOf("Look"), shown.replies.map { it.text })
    }

    @Test
    fun aRefusedUploadCreatesNothing() {
        val photo = folder.newFile("photo.jpg").apply { writeBytes(byteArrayOf(1)) }
        val image = UploadMediaFile(UploadMediaFileType.IMAGE, photo.path, "photo.jpg", null, null, null)

        val result = loader.createComment("1", "p1", null, CommentInput("Hi", listOf(image))).blockingFirst()

        assertEquals(401, (result as Result.Error).error.errorCode)
        assertTrue(backend.community.comments.isEmpty())
    }
}
