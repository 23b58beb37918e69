/*
 * Checks two services from backend.api against the backend community. The activities service's
 * count drops as activities are marked seen, and its failures arrive as stream errors. The sticker
 * pack repository maps StickerPackDto with nested image JSON, and hands on the sticker service's
 * Result.Error once the server is down.
 */
package app.remote

import app.mobile.common.layers.domain.result.Result
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import uk.co.valroro.application.BackendRule
import uk.co.valroro.disciple.backend.server.Activity
import uk.co.valroro.disciple.core.service.stickers.dto.StickerDto
import uk.co.valroro.disciple.core.service.stickers.dto.StickerPackDto

@RunWith(RobolectricTestRunner::class)
class RemotesTest {

    @get:Rule
    val backend = BackendRule()

    /**
     * Getters, so each use reads the rule's current api and retrofit.
     */
    private val api get() = backend.api
    private val retrofit get() = backend.retrofit

    @Test
    fun activitiesCountUntilSeen() {
        val ann = backend.community.addUser("Ann")
        backend.community.activities[ann.id] = mutableListOf(Activity("a1", "Bo liked your post"), Activity("a2", "Cy follows you"))
        backend.signIn(ann)
        val activities = api.provideActivitiesService(retrofit)

        assertEquals(2, activities.getActivitiesTotalCount().blockingFirst().getOrNull()!!.count)
        // blockingFirst waits for markSeen to finish, so the count below is read after the server
        // has recorded it.
        activities.markSeen("a1").blockingFirst()
        assertEquals(1, activities.getActivitiesTotalCount().blockingFirst().getOrNull()!!.count)

        // No error mapper: a refusal reaches the subscriber as an error.
        val failure = activities.markSeen("nope").materialize().blockingFirst().error
        // materialize turned the error into a notification item, so blockingFirst returned it
        // instead of throwing. It is the raw HttpException, carrying 404.
        assertEquals(404, (failure as HttpException).code())
    }

    @Test
    fun stickerPacksAreMappedWithTheirImages() {
        // The same image JSON serves both StickerDto values. After mapping, its numeric id comes
        // out as the string "1".
        val image = """{"id":1,"versions":{"original":{"base_url":"https://s/1.png"}}}"""
        backend.community.stickerPacks += StickerPackDto("p1", "Cats", null, "active", StickerDto("t", png = image), null, listOf(StickerDto("s1", webp = image)))
        val packs = api.provideStickerPackRepository(api.provideStickersService(retrofit)).getStickerPacks().blockingFirst()

        val pack = packs.getOrNull()!!.single()
        assertEquals("Cats", pack.title)
        assertEquals("1", pack.stickers.single().webp!!.id)

        // Once the server is shut down, later requests fail.
        backend.server.shutdown()
        assertTrue(api.provideStickersService(retrofit).getStickerPacks().blockingFirst() is Result.Error)
        // The service's own error is handed on.
        val failure = api.provideStickerPackRepository(api.provideStickersService(retrofit)).getStickerPacks().blockingFirst()
        // The repository passes the service's error through unchanged, so the exception inside it
        // is an IOException.
        assertTrue((failure as Result.Error).error.exception is IOException)
    }
}
