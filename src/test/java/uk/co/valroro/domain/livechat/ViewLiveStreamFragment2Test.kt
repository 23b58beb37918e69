/*
 * Covers what a viewer sees of a live stream as it moves through its states, and the chat beside
 * it, for paid and unpaid viewers, a full room and an unconfirmed email. watch configures
 * subscriptions and messaging, adds the stream and runs the before hook, then signs Ann in and
 * follows the live link from startup into MainActivity. reads waits until a view's texts equal the
 * given list. Bob drives the stream through his own client: standby, go live and finish.
 */
package uk.co.valroro.domain.livechat

import android.content.Intent
import android.net.Uri
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import service.messaging.ChatService
import uk.co.valroro.activity.MainActivity
import uk.co.valroro.activity.StartupActivity
import uk.co.valroro.application.AppRule
import uk.co.valroro.application.await
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.backend.server.LiveStream
import uk.co.valroro.disciple.backend.service.livestream.LiveStreamServiceRetrofit
import uk.co.valroro.disciple.core.repository.startup.model.StartupOwnedSubscription
import uk.co.valroro.disciple.core.service.messaging.dto.ChatMessageDto

/** Ann opens a live link on her device while Bob broadcasts from his, over the backend stand-in and its broker. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class ViewLiveStreamFragment2Test {
    @get:Rule
    val app = AppRule()

    /**
     * Ann's email is confirmed unless a test turns it off before watch runs.
     */
    private val ann = app.community.addUser("Ann", "ann@example.com").apply { emailConfirmed = true }
    private val bob = app.community.addUser("Bob", "bob@example.com")
    /**
     * The stream already holds one message from Cy, which the chat shows when it opens.
     */
    private val stream = LiveStream(1, bob.id, "").apply { messages += ChatMessageDto(1, "Cy", "hello") }
    /**
     * Built on first use, with Bob's credentials, so the stream calls below act as Bob.
     */
    private val bobsStreams by lazy { app.backend.retrofitOf(bob).create(LiveStreamServiceRetrofit::class.java) }

    /** Ann, subscribed or not, opens the live link from the launcher once Bob has done [before]. */
    private fun watch(subscribed: Boolean, before: () -> Unit = {}): MainActivity {
        app.backend.configure(
            """{"iap": {"premium_subscriptions": ["monthly"]},
            "messaging": {"pubnub": {"channels": {"control_v2": "control"}}, "pubnub_prefix": "p."}}"""
        )
        (if (subscribed) listOf(ann, bob) else listOf(bob)).forEach {
            // Bob always owns the monthly subscription that the config lists as premium, and Ann
            // owns it only when subscribed is true.
            app.community.ownedSubscriptions[it.id] = mutableListOf(StartupOwnedSubscription("monthly", "active"))
        }
        app.community.liveStreams += stream
        // Runs before Ann signs in, so whatever state it leaves is what she meets on opening.
        before()
        app.signIn(ann)
        app.open(StartupActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("deeplink://live/1")))
        return app.open(MainActivity::class.java, await(app::started))
    }

    /**
     * Waits until the view's texts are exactly text, in order.
     */
    private fun MainActivity.reads(id: Int, vararg text: String) = await(id) { it == text.toList() }

    @Test
    fun aSubscribedMemberSeesTheStreamGoOnAndEndAndChatsInIt() {
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val main = watch(subscribed = true)
        // Before standby the state reads none.
        main.reads(R.id.live_stream_state, main.getString(R.string.live_stream_none))

        bobsStreams.sendStandBy(1).blockingFirst()
        main.reads(R.id.live_stream_state, main.getString(R.string.live_stream_soon))
        // Ann's seat makes the count 1.
        main.reads(R.id.live_stream_viewers, "1 watching")
        main.reads(R.id.live_chat_messages, "Cy hello")

        // Going live moves the state from soon to on.
        bobsStreams.goLive(1, false, "b1").blockingFirst()
        main.reads(R.id.live_stream_state, main.getString(R.string.live_stream_on))
        app.type(main, R.id.live_chat_input, "hi")
        app.press(main, R.id.live_chat_send)
        val bobsChat = app.backend.retrofitOf(bob).create(ChatService::class.java)
        bobsChat.createChatSession().blockingFirst()
        bobsChat.sendMessage("1", "welcome").blockingFirst()
        // Ann's message and Bob's, sent from his own session, follow Cy's in the order they were
        // sent.
        main.reads(R.id.live_chat_messages, "Cy hello", "Ann hi", "Bob welcome")
        // A sent message clears the input, which reads [] here.
        main.reads(R.id.live_chat_input, "[]")
        // Bob's chat session adds the second seat.
        main.reads(R.id.live_stream_viewers, "2 watching")
        // The seat is kept with a heartbeat every 3 s.
        clock.advanceTimeBy(6, TimeUnit.SECONDS)
        // Six seconds at one heartbeat every 3 s give 2 heartbeats under key 1.
        assertEquals(2, stream.heartbeats[1])

        bobsStreams.finish("1").blockingFirst()
        main.reads(R.id.live_stream_state, main.getString(R.string.live_stream_finished))

        // A message that can't reach the server stays in the input.
        app.backend.server.shutdown()
        app.type(main, R.id.live_chat_input, "bye")
        app.press(main, R.id.live_chat_send)
        // The input still holds the unsent text.
        main.reads(R.id.live_chat_input, "[bye]")
    }

    @Test
    fun aStreamAlreadyOnShowsAtOnceWithItsChat() {
        // The stream goes to standby and then live before Ann opens it.
        val main = watch(subscribed = true) {
            bobsStreams.sendStandBy(1).blockingFirst()
            bobsStreams.goLive(1, false, "b1").blockingFirst()
        }
        main.reads(R.id.live_stream_state, main.getString(R.string.live_stream_on))
        main.reads(R.id.live_stream_viewers, "1 watching")
        main.reads(R.id.live_chat_messages, "Cy hello")
    }

    @Test
    fun anUnpaidMemberGetsNeitherTheStreamNorTheChat() {
        // Even with the stream live, Ann has no subscription.
        val main = watch(subscribed = false) { bobsStreams.goLive(1, false, "b1").blockingFirst() }
        main.reads(R.id.live_stream_state, main.getString(R.string.live_stream_not_allowed))
        // The chat status shows the server's premium message, and no session is opened.
        main.reads(R.id.live_chat_status, "Required premium user.")
        assertTrue(stream.sessions.isEmpty())
    }

    @Test
    fun aFullRoomIsShownOnTheChat() {
        // A room size of 0 leaves no seat even for the first viewer.
        stream.roomSize = 0
        val main = watch(subscribed = true)
        bobsStreams.goLive(1, false, "b1").blockingFirst()
        main.reads(R.id.live_stream_state, main.getString(R.string.live_stream_on))
        // The stream still plays; only the chat reports that it is full.
        main.reads(R.id.live_chat_status, main.getString(R.string.live_chat_too_full))
    }

    @Test
    fun anUnconfirmedEmailKeepsTheChatShut() {
        // Set before watch, so the chat is shut from the first open even though Ann is subscribed.
        ann.emailConfirmed = false
        val main = watch(subscribed = true)
        bobsStreams.goLive(1, false, "b1").blockingFirst()
        main.reads(R.id.live_stream_state, main.getString(R.string.live_stream_on))
        main.reads(R.id.live_chat_status, "Required premium user.")
        assertTrue(stream.sessions.isEmpty())
    }
}
