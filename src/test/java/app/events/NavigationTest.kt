/*
 * Drives the app's main screen under Robolectric to check where deep links and NavigationHandler
 * routes lead. Before each test, the setup fills the backend community with a member who belongs
 * to one group and posts in that group, in an immersive group and on the feed, then signs that
 * member in. Links reach MainActivity either directly, as a JSON extra under "PN", or through
 * StartupActivity. assertShows compares the top back-stack entry's destination and arguments.
 * Activities started outside the nav graph are read back through app.started().
 */
package app.events

import android.content.Intent
import android.net.Uri
import app.ui.dialog.EmailConfirmationFragment
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.valroro.activity.MainActivity
import uk.co.valroro.activity.StartupActivity
import uk.co.valroro.application.AppRule
import uk.co.valroro.application.idle
import uk.co.valroro.application.nav
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.backend.server.addPost
import uk.co.valroro.disciple.core.deeplink.DeepLinkExecutor
import uk.co.valroro.domain.account.EditAccountActivity
import uk.co.valroro.domain.paywall.PayWallActivityV2

/** Deep links and navigation routes, run as the app runs them: the main screen's nav host over the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    @get:Rule
    val app = AppRule()

    @Before
    fun signIn() {
        val c = app.community
        val me = c.addUser("Me", "me@example.com")
        c.addUser("Ann")
        c.addPost(me, "hello", c.addGroup("fans", "Fans").apply { members[me.id] = 0L })
        // The "immersive" layout makes both the group link and a link to its post open the
        // immersive wall pager, instead of the group or comments screen.
        c.addPost(me, "on stage", c.addGroup("stage", "Stage", layout = "immersive"))
        // The tests expect the posts to be numbered 1 to 3 in the order they are added, so post 2
        // is the one in the immersive group.
        c.addPost(me, "on the feed")
        app.signIn(me)
    }

    private fun main(intent: Intent = Intent()): MainActivity = app.open(MainActivity::class.java, intent)

    /** The main screen handed a link under "PN", as the launcher and a push message hand it on. */
    private fun open(link: String, pushId: String? = null): MainActivity {
        // The push id is added only when given; the push test expects to find it in the analytics
        // event.
        val data = JsonObject().apply { addProperty("path", link); pushId?.let { addProperty("id", it) } }
        // The data object is nested inside an outer object, and the whole is passed as one JSON
        // string extra.
        return main(Intent().putExtra("PN", JsonObject().apply { add("data", data) }.toString()))
    }

    /**
     * The top entry of the nav controller's back stack; the non-null assertion fails the test when
     * nothing is shown.
     */
    private val MainActivity.shown get() = nav.currentBackStackEntry!!

    private fun MainActivity.assertShows(destination: Int, vararg arguments: Pair<String, Any?>) {
        // Destinations are compared by resource entry name, so a failure prints readable names
        // instead of ids.
        assertEquals(resources.getResourceEntryName(destination), resources.getResourceEntryName(shown.destination.id))
        // Only the named arguments are checked. Expecting null passes whether the key is absent or
        // set to null.
        arguments.forEach { (key, value) -> assertEquals(key, value, shown.arguments?.get(key)) }
    }

    @Test
    fun eachTypeOfLinkOpensItsDestinationWithItsArguments() {
        // A post link opens comments with COMMENT_ID "-1" when no comment is named. A post in the
        // immersive group opens the pager for that group instead.
        open("deeplink://post/1").assertShows(R.id.commentsFragment, "ID" to 1L, "COMMENT_ID" to "-1")
        open("deeplink://post/1/comments/5").assertShows(R.id.commentsFragment, "ID" to 1L, "COMMENT_ID" to "5")
        open("deeplink://post/2").assertShows(R.id.wallPagerImmersiveFragment, "ARG_GROUP_KEY" to "stage")
        open("deeplink://post/3").assertShows(R.id.commentsFragment, "ID" to 3L, "COMMENT_ID" to "-1")
        open("deeplink://group/fans").assertShows(R.id.groupFragment, "ARG_GROUP_KEY" to "fans")
        open("deeplink://group/stage").assertShows(R.id.wallPagerImmersiveFragment, "ARG_GROUP_KEY" to "stage")
        open("deeplink://profile/2").assertShows(R.id.navigation_profile, "USER_ID" to "2", "BADGE_KEY" to null)
        open("deeplink://profile/2/badges/3").assertShows(R.id.navigation_profile, "USER_ID" to "2", "BADGE_KEY" to "3")
        open("deeplink://members").assertShows(R.id.membersDirectoryFragment)
        open("deeplink://search/members?query=ann").assertShows(R.id.membersSearchFragment, "ARG_QUERY" to "ann")
        open("deeplink://article/12").assertShows(R.id.articleFragment, "ARG_ARTICLE_ID" to 12L)
        open("https://example.org/page").assertShows(R.id.webViewFragment, "ARG_URL" to "https://example.org/page")
        open("deeplink://event/3").assertShows(R.id.eventViewFragment, "ARG_EVENT_ID" to "3")
        open("deeplink://messages/5").assertShows(R.id.chatFragment, "ARG_CONVERSATION_ID" to 5L)
        open("deeplink://friends/requests").assertShows(R.id.navigation_messages, "ARG_TAB" to DeepLinkExecutor.TAB_REQUESTS)
        open("deeplink://archive/all").assertShows(R.id.archiveFolderFragment, "ARG_FOLDER_ID" to -1L, "ARG_RESULT_KEY" to "archive")
        // None of the links above may start another activity.
        assertNull(app.started())

        // An unpaid member is shown the paywall itself.
        open("deeplink://premium").assertShows(R.id.home)
        // The premium link keeps the nav graph on home; the paywall arrives as a started activity
        // whose ARG_RE_AUTH extra is false.
        val paywall = app.started()!!
        assertEquals(PayWallActivityV2::class.java.name, paywall.component!!.className)
        assertEquals(false, paywall.extras!!.get("ARG_RE_AUTH"))

        // A link of no known type, and one to nothing, leave the main screen on its home tab.
        open("deeplink://nowhere").assertShows(R.id.home)
        open("deeplink://group/nosuch").assertShows(R.id.home)
        assertNull(app.started())
    }

    @Test
    fun theLauncherHandsALinkToTheMainScreen() {
        // Runs the launcher with a VIEW intent, expects it to start MainActivity, and opens that
        // same intent, so the link it carries reaches the main screen.
        fun launch(link: String): MainActivity {
            app.open(StartupActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            val next = app.started()!!
            assertEquals(MainActivity::class.java.name, next.component!!.className)
            return main(next)
        }
        launch("deeplink://group/fans").assertShows(R.id.groupFragment, "ARG_GROUP_KEY" to "fans")
        // An unknown link still reaches MainActivity, which then stays on home.
        val main = launch("deeplink://somewhere/else")
        main.assertShows(R.id.home)

        // The member's email isn't confirmed: messages ask for it instead of opening.
        NavigationHandler(main).openMessages(-1)
        // idle runs before the back stack and fragment manager are read, so work queued by
        // openMessages has taken effect.
        idle()
        main.assertShows(R.id.home)
        // The dialog is looked up using its class's simple name as the tag.
        assertNotNull(main.supportFragmentManager.findFragmentByTag(EmailConfirmationFragment::class.java.simpleName))
    }

    @Test
    fun aPushMessageOpensItsLinkOverTheNotificationsAndCountsTheOpening() {
        val main = open("deeplink://group/fans", pushId = "77")
        main.assertShows(R.id.groupFragment, "ARG_GROUP_KEY" to "fans")
        // The notifications screen sits directly under the link's destination, so going back leads
        // to it.
        assertEquals(R.id.notifications, main.nav.previousBackStackEntry!!.destination.id)
        // The last analytics request the community recorded, as its path and body.
        val (path, body) = app.community.analytics.last()
        assertEquals("/analytics/events", path)
        // The body must name the event and carry the push id as a JSON string. The lambda supplies
        // the body as the failure message.
        assert("notifications_opened" in body && "\"push_notification_id\":\"77\"" in body) { body }
    }

    @Test
    fun routesOpenTheirDestinationsThroughTheGraph() {
        val main = main()
        val navigation = NavigationHandler(main)

        // A profile already on screen isn't opened again on top of itself.
        navigation.startFriendAccountActivity(2)
        // Called twice; the test expects a single profile entry with home directly below it.
        navigation.startFriendAccountActivity(2)
        idle()
        main.assertShows(R.id.navigation_profile, "USER_ID" to "2")
        assertEquals(R.id.home, main.nav.previousBackStackEntry!!.destination.id)
        // The own profile opens from a member's, and not again on top of itself.
        navigation.startAccountActivity()
        navigation.startAccountActivity()
        idle()
        main.assertShows(R.id.navigation_profile, "USER_ID" to null)
        assertEquals("2", main.nav.previousBackStackEntry!!.arguments!!.getString("USER_ID"))

        // Edit account is a separate activity, not a nav destination.
        navigation.openEditAccount(arrayListOf(), arrayListOf())
        assertEquals(EditAccountActivity::class.java.name, app.started()!!.component!!.className)
    }
}
