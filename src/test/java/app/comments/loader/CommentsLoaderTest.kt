/*
 * Checks that creating a comment with an attached image, through the loader from backend.api,
 * fails with the server's 401 and stores no comment in the backend community. The two rules give
 * each test a backend and a temporary folder for the image file.
 */
package app.comments.loader

import app.client.core.data.source.common.events.AppEventBus
import app.mobile.common.layers.domain.result.Result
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

@RunWith(RobolectricTestRunner::class)
class CommentsLoaderTest {

    @get:Rule
    val backend = BackendRule()

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aRefusedUploadCreatesNothing() {
        // The loader gets a new AppEventBus and sends its requests through backend.retrofit.
        val loader = backend.api.provideCommentsLoader(backend.retrofit, AppEventBus())
        val photo = folder.newFile("photo.jpg").apply { writeBytes(byteArrayOf(1)) }
        val image = UploadMediaFile(UploadMediaFileType.IMAGE, photo.path, "photo.jpg", null, null, null)

        val result = loader.createComment("1", "p1", null, CommentInput("Hi", listOf(image))).blockingFirst()

        // The refusal is expected as a Result.Error carrying the status code, not as a thrown
        // exception.
        assertEquals(401, (result as Result.Error).error.errorCode)
        assertTrue(backend.community.comments.isEmpty())
    }
}
