/*
 * Covers the feed on the home tab and on a group wall: paging, pull-to-refresh, group filtering
 * and the admin's join-request notice. It also covers where the new-post button leads inside a
 * group and when the community requires a subscription. Each test seeds the fake community, opens
 * the main screen as one user, and reads posts through wallPosts and destinations through nav.
 */
package uk.co.valroro.domain.wall

import androidx.recyclerview.widget.RecyclerView
import app.events.NavigationHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.valroro.activity.MainActivity
import uk.co.valroro.application.AppRule
import uk.co.valroro.application.idle
import uk.co.valroro.application.nav
import uk.co.valroro.application.pullToRefresh
import uk.co.valroro.application.shows
import uk.co.valroro.application.wallPosts
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.backend.server.addPost

@RunWith(RobolectricTestRunner::class)
class WallFragmentV2Test {

    @get:Rule
    val app = AppRule()
    private val community get() = app.community

    private val MainActivity.list get() = findViewById<RecyclerView>(R.id.wall_list_view_recycler)

    @Test
    fun theHomeTabShowsTheFeedAPageAtATimeAndRefreshes() {
        val ann = community.addUser("Ann", "ann@example.com")
        (1..25).forEach { community.addPost(ann, "post $it") }
        val main = app.main(ann)
        assertEquals(R.id.home, main.nav.currentDestination!!.id)
        // Posts are shown newest first, one page of 20: posts 25 down to 6.
        assertEquals((25 downTo 6).map { "post $it" }, main.wallPosts())

        // Scrolling to the last loaded row, index 19, loads the remaining posts 5 to 1.
        main.list.scrollToPosition(19)
        idle()
        assertEquals((25 downTo 1).map { "post $it" }, main.wallPosts())

        community.addPost(ann, "fresh")
        main.list.scrollToPosition(0)
        // The refresh reloads only the first page of 20: the new post plus posts 25 down to 7.
        main.pullToRefresh()
        idle()
        assertEquals(listOf("fresh") + (25 downTo 7).map { "post $it" }, main.wallPosts())
    }

    @Test
    fun aGroupWallShowsItsAdminTheRequestsToJoinAndOpensANewPostToTheGroup() {
        val ann = community.addUser("Ann", "ann@example.com").apply { emailConfirmed = true }
        val bob = community.addUser("Bob", "bob@example.com")
        // The admin has one pending request, from the other user.
        val club = community.addGroup("club", "Club", "private").apply { admins += ann.id; members[ann.id] = 0; requests += bob.id }
        community.addPost(ann, "in the club", club)
        community.addPost(ann, "elsewhere")
        val main = app.main(ann)

        NavigationHandler(main).openGroup("club")
        idle()
        // The group wall shows only the group's post, not the one posted outside it.
        assertEquals(listOf("in the club"), main.wallPosts())
        assertTrue(main.shows(main.getString(R.string.membership_requests_message, 1)))

        app.press(main, R.id.newPostButton)
        assertEquals(R.id.postOnWallFragment, main.nav.currentDestination!!.id)
        // The new post is addressed to the group by its key.
        assertEquals("club", main.nav.currentBackStackEntry!!.arguments!!.getString("ARG_GROUP_KEY"))

        main.nav.navigateUp()
        idle()
        // The requests action opens the members screen.
        app.press(main, R.id.requestsAction)
        assertEquals(R.id.membersFragment, main.nav.currentDestination!!.id)
    }

    @Test
    fun aNewPostAsksAnUnsubscribedMemberForASubscriptionWhereTheCommunityIsBehindItsPaywall() {
        // force_premium puts the community behind its paywall.
        app.backend.configure("""{"registration": {"force_premium": true}}""")
        val main = app.main(community.addUser("Ann").apply { emailConfirmed = true })
        app.press(main, R.id.newPostButton)
        // The subscription dialog shows instead of the editor, and navigation stays on home.
        assertNotNull(main.supportFragmentManager.findFragmentByTag("SubscriptionDialog"))
        assertEquals(R.id.home, main.nav.currentDestination!!.id)
    }
}
