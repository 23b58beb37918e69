package app.livechat.ui

import android.graphics.Typeface
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import app.chat.repository.model.ChatState
import app.subscription.SubscriptionRepositoryImpl
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import uk.co.valroro.application.BackendRule
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.backend.server.LiveStream
import uk.co.valroro.disciple.backend.server.User
import uk.co.valroro.disciple.core.repository.livestream.model.value.LiveStreamState
import uk.co.valroro.disciple.core.service.messaging.dto.ChatMessageDto
import uk.co.valroro.disciple.core.service.messaging.dto.LiveStreamStateDto

/**
 * Ann watches on her device while Bob broadcasts from his; both run the app's own classes over the
 * backend stand-in and its broker.
 */
@RunWith(RobolectricTestRunner::class)
class LiveChatTest {

    @get:Rule
    val backend = BackendRule()

    private val api get() = backend.api
    private val clock = TestScheduler()
    private val startup by lazy { api.provideStartupRepository(api.provideStartupService(backend.retrofit)) }
    private val app by lazy { api.provideAppRepository(backend.retrofit, startup) }
    private val accounts by lazy { api.provideAccountRepository(backend.retrofit, backend.vault) }
    private val subscriptions by lazy { SubscriptionRepositoryImpl(app, accounts, startup) }
    private val messaging by lazy { api.provideMessagingService() }
    private val streams by lazy { api.provideLiveStreamRepository(backend.retrofit, messaging, app, accounts) }
    private val chat by lazy {
        api.provideChatRepository(accounts, app, messaging, api.provideChatService(backend.retrofit), subscriptions, streams)
    }
    private val bobStreams by lazy {
        api.provideLiveStreamRepository(backend.retrofitOf(bob), api.provideMessagingService(), app, accounts)
    }
    private lateinit var ann: User
    private lateinit var bob: User
    private lateinit var vm: LiveChatViewModel

    private val channels = """"messaging": {"pubnub": {"channels": {"control_v2": "control"}}, "pubnub_prefix": "p."}"""
    private val freeApp = """{"registration": {"free_application": true}, $channels}"""

    @Before
    fun devices() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        ann = backend.community.addUser("Ann", "ann@example.com").apply { emailConfirmed = true }
        bob = backend.community.addUser("Bob", "bob@example.com")
        backend.signIn(ann)
    }

    @After
    fun leave() {
        vm.disposeSubscriptions()
        streams.unsubscribeFromLiveStream()
        RxJavaPlugins.reset()
    }

    /** Ann opens the chat screen; Bob then creates a stream, lets [prepare] act on it, and goes live. */
    private fun watchBobGoLive(config: String, prepare: (LiveStream) -> Unit = {}): LiveStream {
        backend.configure(config)
        app.reload()
        startup.fetchStartup().blockingFirst()
        accounts.fetchAccount().blockingFirst()
        vm = LiveChatViewModel(chat, subscriptions, accounts, app)
        streams.subscribeToLiveStream()
        vm.subscribeToChat()
        val id = bobStreams.createLiveStream("").blockingFirst().getOrNull()!!.id
        val stream = backend.community.liveStreams.single { it.id == id }
        prepare(stream)
        bobStreams.streamGoLive(id, false, "broadcast").blockingFirst()
        shadowOf(Looper.getMainLooper()).idle()
        return stream
    }

    @Test
    fun joiningLoadsTheHistoryAndASentMessageComesBackThroughTheChannel() {
        val stream = watchBobGoLive(freeApp) { it.messages += ChatMessageDto(1, "Cy", "hello") }
        assertEquals(ChatState.ALLOWED, vm.chatStatusLiveData.value)
        assertEquals(listOf("hello"), vm.messages.value!!.data.map { it.message })

        vm.messageInput.send("hi")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, vm.sentLiveData.value)
        assertEquals(listOf("hello", "hi"), vm.messages.value!!.data.map { it.message })

        val adapter = ChatMessageAdapter(true, Typeface.DEFAULT, Typeface.DEFAULT_BOLD)
        adapter.submitList(vm.messages.value!!)
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1))
        adapter.onBindViewHolder(holder, 1)
        assertEquals(2, adapter.itemCount)
        assertEquals("Ann hi", holder.itemView.findViewById<TextView>(R.id.username_and_message).text.toString())

        assertTrue(stream.heartbeats.isEmpty())
        clock.advanceTimeBy(3, TimeUnit.SECONDS)
        assertEquals(listOf(1), stream.heartbeats.values.toList())

        vm.leaveChat()
        vm.messageInput.send("bye")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, vm.messages.value!!.data.size)
    }

    @Test
    fun aPaidAppWithoutPurchaseKeepsTheChatShut() {
        val stream = watchBobGoLive("{$channels}")
        assertEquals(ChatState.NOT_ALLOWED_FREE_USER, vm.chatStatusLiveData.value)
        assertEquals("Required premium user.", vm.messageInput.errorText.value)
        assertTrue(stream.sessions.isEmpty())
    }

    @Test
    fun anUnconfirmedEmailKeepsTheChatShutAndAsksForConfirmation() {
        ann.emailConfirmed = false
        val stream = watchBobGoLive(freeApp)
        assertEquals(ChatState.NOT_ALLOWED_FREE_USER, vm.chatStatusLiveData.value)
        assertTrue(stream.sessions.isEmpty())
        val asked = vm.subscriptionStateSubject.test()
        vm.refreshChatStatus()
        asked.assertValue(true)
    }

    @Test
    fun aFullRoomIsReported() {
        watchBobGoLive(freeApp) { it.roomSize = 0 }
        assertEquals(ChatState.FULL, vm.chatStatusLiveData.value)
        assertEquals(R.string.live_chat_too_full, vm.messageInput.errorRes.value)
    }

    @Test
    fun thePremiumThatTheServerRefusesShutsTheChat() {
        subscriptions.recordCheckTime()
        val stream = watchBobGoLive("{$channels}")
        assertEquals(ChatState.NOT_ALLOWED_FREE_USER, vm.chatStatusLiveData.value)
        assertTrue(stream.sessions.isEmpty())
    }

    @Test
    fun theViewerCountThatTheBroadcasterPublishesReachesTheViewers() {
        val stream = watchBobGoLive(freeApp)
        val broadcast = ArtistBroadcastViewModel(bobStreams).apply { streamId = stream.id }
        broadcast.startViewCounter()
        broadcast.updateViewerCount(3)
        clock.advanceTimeBy(5, TimeUnit.SECONDS)
        assertEquals(3L, stream.viewerCount)
        broadcast.updateViewerCount(7)
        clock.advanceTimeBy(5, TimeUnit.SECONDS)
        broadcast.stopViewCounter()
        assertEquals(LiveStreamState(stream.id.toString(), LiveStreamStateDto.LIVE, 7), streams.currentStateValue())

        bobStreams.lockStream(stream.id.toString())
        broadcast.notifyFinish()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LiveStreamStateDto.Finished, streams.currentStateValue().state)
        assertEquals(ChatState.STREAM_FINISHED, vm.chatStatusLiveData.value)
    }
}
