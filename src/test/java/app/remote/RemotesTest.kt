package app.remote

import app.mobile.common.layers.domain.result.Result
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import uk.co.valroro.application.BackendRule
import uk.co.valroro.disciple.backend.server.Activity
import uk.co.valroro.disciple.core.service.analytics.dto.EventDto
import uk.co.valroro.disciple.core.service.analytics.dto.SendAnalyticsDataDto
import uk.co.valroro.disciple.core.service.stickers.dto.StickerDto
import uk.co.valroro.disciple.core.service.stickers.dto.StickerPackDto

@RunWith(RobolectricTestRunner::class)
class RemotesTest {

    @get:Rule
    val backend = BackendRule()

    private val api get() = backend.api
    private val retrofit get() = backend.retrofit

    @Test
    fun activitiesCountUntilSeen() {
        val ann = backend.community.addUser("Ann")
        backend.community.activities[ann.id] = mutableListOf(Activity("a1", "Bo liked your post"), Activity("a2", "Cy follows you"))
        backend.signIn(ann)
        val activities = api.provideActivitiesService(retrofit)

        assertEquals(listOf("a1", "a2"), activities.getNotificationActivities().blockingFirst().getOrNull()!!.activities.map { it.id })
        assertEquals(2, activities.getActivitiesTotalCount().blockingFirst().getOrNull()!!.count)
        activities.markSeen("a1").blockingFirst()
        assertEquals(1, activities.getActivitiesTotalCount().blockingFirst().getOrNull()!!.count)
        activities.markAllSeen().blockingFirst()
        assertEquals(0, activities.getActivitiesTotalCount().blockingFirst().getOrNull()!!.count)

        // No error mapper: a refusal reaches the subscriber as an error.
        val failure = activities.markSeen("nope").materialize().blockingFirst().error
        assertEquals(404, (failure as HttpException).code())
    }

    @Test
    fun analyticsEventsReachTheServer() {
        val analytics = api.provideAnalyticsService(retrofit)
        assertTrue(analytics.sendLegacyEvent("view", "post", "12", mapOf("source" to "feed")).blockingFirst() is Result.Success)
        analytics.sendEvent("analytics/events", SendAnalyticsDataDto(EventDto("e1", mapOf("k" to "v"), 5, "folder_view"), "22282", "35")).blockingFirst()

        val (legacyPath, _) = backend.community.analytics[0]
        assertEquals("/analytics/view/post/12?source=feed", legacyPath)
        val (path, body) = backend.community.analytics[1]
        assertEquals("/analytics/events", path)
        assertTrue(body, body.contains("\"type\":\"folder_view\"") && body.contains("\"build\":\"22282\""))
    }

    @Test
    fun startupListsWhatTheUserOwnsAndRefusesStrangers() {
        val ann = backend.community.addUser("Ann")
        backend.community.ownedProducts[ann.id] = mutableListOf("gold")
        val startup = api.provideStartupService(retrofit)

        val refused = startup.retrieveStartupInformation().blockingFirst() as Result.Error
        assertEquals(-1, refused.error.errorCode)
        backend.signIn(ann)
        assertEquals(listOf("gold"), startup.retrieveStartupInformation().blockingFirst().getOrNull()!!.ownedProducts.map { it.product_name })
    }

    @Test
    fun stickerPacksAreMappedWithTheirImages() {
        val image = """{"id":1,"versions":{"original":{"base_url":"https://s/1.png"}}}"""
        backend.community.stickerPacks += StickerPackDto("p1", "Cats", null, "active", StickerDto("t", png = image), null, listOf(StickerDto("s1", webp = image)))
        val packs = api.provideStickerPackRepository(api.provideStickersService(retrofit)).getStickerPacks().blockingFirst()

        val pack = packs.getOrNull()!!.single()
        assertEquals("Cats", pack.title)
        assertEquals("1", pack.stickers.single().webp!!.id)

        backend.server.shutdown()
        assertTrue(api.provideStickersService(retrofit).getStickerPacks().blockingFirst() is Result.Error)
        assertTrue(api.provideStickerPackRepository(api.provideStickersService(retrofit)).getStickerPacks().blockingFirst() is Result.Error)
    }
}
