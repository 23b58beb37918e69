/*
 * Tests that analytics events reach the server through the repository. The first test checks the
 * paths and JSON fields of events sent to a fake backend, and the counters kept locally. The
 * second uses a hand-written service that fails until switched on, and checks that failed events
 * are held and sent on a later flush. The io scheduler is swapped for a trampoline, so sends run
 * straight away on the test thread, and it is reset after each test.
 */
package app.analytics.events

import app.core.service.analytics.AnalyticsService
import app.mobile.common.layers.domain.result.Result
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import java.io.IOException
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.valroro.application.BackendRule
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.analytics.AnalyticsRepositoryImpl
import uk.co.valroro.disciple.core.service.analytics.dto.SendAnalyticsDataDto

@RunWith(RobolectricTestRunner::class)
class AnalyticsEventsTest {

    @get:Rule
    val backend = BackendRule()

    /**
     * Sums each counter's increments by name; trackEvent is ignored, so only counters are checked
     * here.
     */
    private val counters = mutableMapOf<String, Int>()
    private val tracker = object : AnalyticsTracker {
        override fun incrementCounter(counterName: String, increment: Int) {
            // merge adds to an existing total, so two increments of 1 give 2.
            counters.merge(counterName, increment, Int::plus)
        }

        override fun trackEvent(name: String, properties: MutableMap<String, Any>) {}
    }
    private lateinit var events: AnalyticsEvents

    @Before
    fun events() {
        // Work scheduled on io runs at once on the calling thread, so results can be checked
        // straight after the track calls.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val repository = AnalyticsRepositoryImpl(backend.api.provideAnalyticsService(backend.retrofit))
        events = AnalyticsEvents(tracker, repository, repository)
    }

    /**
     * Restores the default schedulers so the trampoline does not carry over into other tests.
     */
    @After
    fun schedulers() = RxJavaPlugins.reset()

    /**
     * The bodies the fake backend received, in order; the first of each pair is the request path.
     */
    private fun received() = backend.community.analytics.map { it.second }

    @Test
    fun eventsReachTheServerWithTheirTypeAndData() {
        events.trackSearchMemberClick("uuid-1", "7", "ann")
        events.trackFolderView("f9")
        events.trackVideoPlayStart(12L, 3, 3, false)

        // Destructuring takes the first two bodies: the member click, then the folder view.
        val (click, folder) = received()
        assertTrue(click, click.contains("\"id\":\"uuid-1\"") && click.contains("\"user_id\":\"7\"") && click.contains("\"type\":\"search_member_click\""))
        assertTrue(folder, folder.contains("\"folder_id\":\"f9\"") && folder.contains("\"id\":\"\"") && folder.contains("\"build\":\"22282\""))
        // The video event goes by the legacy route, so its type, resource and id are in the path
        // rather than in a body.
        assertTrue(backend.community.analytics[2].first, backend.community.analytics[2].first.startsWith("/analytics/video_play_start/post/12?"))

        events.trackContentCreated(AnalyticsEvents.CreatedContentType.GIF)
        events.trackContentCreated(AnalyticsEvents.CreatedContentType.Photo)
        // Only the GIF raises a counter; the photo adds none, so the map holds one entry with 1.
        assertEquals(mapOf("Total GIFs Posted" to 1), counters)
    }

    @Test
    fun eventsThatFailWaitForTheNextFlush() {
        val sent = mutableListOf<String>()
        var serverUp = false
        // Until serverUp is set, each send fails with an IOException; after that it succeeds and
        // records the event's id or, for legacy sends, its type.
        fun answer(event: String): Observable<Result<BasicError, ResponseBody>> =
            if (serverUp) Observable.just<Result<BasicError, ResponseBody>>(Result.Right("{}".toResponseBody())).also { sent += event }
            else Observable.error(IOException("offline"))
        val service = object : AnalyticsService {
            override fun sendLegacyEvent(eventType: String, resourceType: String, resourceId: String, query: Map<String, String>?) =
                answer(eventType)

            override fun sendEvent(url: String, analyticsDataDto: SendAnalyticsDataDto) = answer(analyticsDataDto.event.id)
        }
        val repository = AnalyticsRepositoryImpl(service)
        val offline = AnalyticsEvents(tracker, repository, repository)

        offline.trackSearchOpen("uuid-2")
        offline.trackVideoPlayStart(12L, 3, 3, false)
        // Both sends failed, so nothing is recorded yet.
        assertTrue(sent.isEmpty())
        serverUp = true
        offline.flush()
        // The second flush must not resend: the list below holds each event once, in the order
        // tracked.
        offline.flush()
        assertEquals(listOf("uuid-2", "video_play_start"), sent)
    }
}
