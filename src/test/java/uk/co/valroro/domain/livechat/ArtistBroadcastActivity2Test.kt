/*
 * Runs the broadcaster's screen for a stream that Bob owns and that is already streaming. Viewers
 * take seats through the chat service on their own clients, the screen's viewer count follows
 * them, and finishing ends the stream. A TestScheduler is installed as RxJava's computation
 * scheduler so the test moves time by hand. The config supplies the pubnub control channel and
 * prefix.
 */
package uk.co.valroro.domain.livechat

import android.content.Intent
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import service.messaging.ChatService
import uk.co.valroro.application.AppRule
import uk.co.valroro.application.await
import uk.co.valroro.application.idle
import uk.co.valroro.application.texts
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.backend.server.LiveStream
import uk.co.valroro.disciple.backend.service.livestream.LiveStreamServiceRetrofit
import uk.co.valroro.disciple.core.service.messaging.dto.ControlChannelActionDto

@RunWith(RobolectricTestRunner::class)
class ArtistBroadcastActivity2Test {
    @get:Rule
    val app = AppRule()

    @Test
    fun theBroadcasterSeesHisViewersAndFinishesTheStream() {
        app.backend.configure(
            """{"registration": {"free_application": true},
            "messaging": {"pubnub": {"channels": {"control_v2": "control"}}, "pubnub_prefix": "p."}}"""
        )
        val bob = app.community.addUser("Bob", "bob@example.com")
        // Stream 1 belongs to Bob and starts in the STREAMING action.
        val stream = LiveStream(1, bob.id, "").apply { action = ControlChannelActionDto.STREAMING }
        app.community.liveStreams += stream
        app.main(bob)
        val clock = TestScheduler()
        // Installed before the screen opens, so timers the screen starts on the computation
        // scheduler run on this clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        // The stream id extra tells the screen which stream to broadcast.
        val screen = app.open(ArtistBroadcastActivity2::class.java, Intent().putExtra(ArtistBroadcastActivity2.ARG_STREAM_ID, 1L))

        // Viewers take their seats in the stream's chat on their devices.
        fun seat(name: String) =
            app.backend.retrofitOf(app.community.addUser(name)).create(ChatService::class.java).createChatSession().blockingFirst()
        // Each seat is a chat session created with that viewer's own credentials.
        seat("Ann")
        screen.await(R.id.broadcast_viewers) { it == listOf("1 watching") }
        // The first seat is now 3 s old, and two more follow.
        clock.advanceTimeBy(3, TimeUnit.SECONDS)
        listOf("Cy", "Dee").forEach(::seat)
        screen.await(R.id.broadcast_viewers) { it == listOf("3 watching") }

        // The counter publishes the first count 5 s after it came; the seats stay the viewers.
        clock.advanceTimeBy(3, TimeUnit.SECONDS)
        idle()
        // At 6 s, the count of 1 taken at 0 s has been published; the 3 that came at 3 s is still
        // waiting, so the server holds 1 while the screen reads 3.
        assertEquals(1L, stream.viewerCount)
        assertEquals(listOf("3 watching"), texts(screen.findViewById(R.id.broadcast_viewers)))
        val current = app.backend.retrofitOf(bob).create(LiveStreamServiceRetrofit::class.java).currentLiveStream().blockingFirst()
        // currentLiveStream reports 3, the number of seats, not the published count of 1.
        assertEquals(3L, current.getOrNull()!!.viewerCount)

        app.press(screen, R.id.broadcast_finish)
        // Finishing sets the server's action to FINISHED_STREAM and closes the screen.
        assertEquals(ControlChannelActionDto.FINISHED_STREAM, stream.action)
        assertTrue(screen.isFinishing)
    }
}
