package uk.co.valroro.domain.livechat

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import service.messaging.ChatService
import uk.co.valroro.application.AppRule
import uk.co.valroro.application.await
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.backend.server.LiveStream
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
        val stream = LiveStream(1, bob.id, "").apply { action = ControlChannelActionDto.STREAMING }
        app.community.liveStreams += stream
        app.main(bob)
        val screen = app.open(ArtistBroadcastActivity2::class.java, Intent().putExtra(ArtistBroadcastActivity2.ARG_STREAM_ID, 1L))

        // Viewers take their seats in the stream's chat on their devices.
        listOf("Ann", "Cy").forEach { name ->
            app.backend.retrofitOf(app.community.addUser(name)).create(ChatService::class.java).createChatSession().blockingFirst()
        }
        screen.await(R.id.broadcast_viewers) { it == listOf("2 watching") }

        app.press(screen, R.id.broadcast_finish)
        assertEquals(ControlChannelActionDto.FINISHED_STREAM, stream.action)
        assertTrue(screen.isFinishing)
    }
}
