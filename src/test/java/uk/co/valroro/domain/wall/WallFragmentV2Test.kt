package uk.co.valroro.domain.wall

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.events.NavigationHandler
import app.mobile.client.ui.wall.items.WallItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.valroro.activity.MainActivity
import uk.co.valroro.application.MainScreenRule
import uk.co.valroro.application.idle
import uk.co.valroro.application.nav
import uk.co.valroro.application.shows
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.backend.server.addPost
import uk.co.valroro.domain.wall.adapter.WallAdapter

@RunWith(RobolectricTestRunner::class)
class WallFragmentV2Test {

    @get:Rule
    val app = MainScreenRule()
    private val community get() = app.community

    private val MainActivity.list get() = findViewById<RecyclerView>(R.id.wall_list_view_recycler)

    private fun MainActivity.posts() = (list.adapter as WallAdapter).items.filterIsInstance<WallItem.PostWallItem>().map { it.post.content }

    @Test
    fun theHomeTabShowsTheFeedAPageAtATimeAndRefreshes() {
        val ann = community.addUser("Ann", "ann@example.com")
        (1..25).forEach { community.addPost(ann, "post $it") }
        val main = app.open(ann)
        assertEquals(R.id.home, main.nav.currentDestination!!.id)
        assertEquals((25 downTo 6).map { "post $it" }, main.posts())

        main.list.scrollToPosition(19)
        idle()
        assertEquals((25 downTo 1).map { "post $it" }, main.posts())

        community.addPost(ann, "fresh")
        main.list.scrollToPosition(0)
        // What a completed pull on the list calls.
        val pull = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (pull.get(main.findViewById(R.id.swipe_refresh)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idle()
        assertEquals(listOf("fresh") + (25 downTo 7).map { "post $it" }, main.posts())
    }

    @Test
    fun aGroupWallShowsItsAdminTheRequestsToJoinAndOpensANewPostToTheGroup() {
        val ann = community.addUser("Ann", "ann@example.com").apply { emailConfirmed = true }
        val bob = community.addUser("Bob", "bob@example.com")
        val club = community.addGroup("club", "Club", "private").apply { admins += ann.id; members[ann.id] = 0; requests += bob.id }
        community.addPost(ann, "in the club", club)
        community.addPost(ann, "elsewhere")
        val main = app.open(ann)

        NavigationHandler(main).openGroup("club")
        idle()
        assertEquals(listOf("in the club"), main.posts())
        assertTrue(main.shows(main.getString(R.string.membership_requests_message, 1)))

        main.findViewById<View>(R.id.newPostButton).performClick()
        idle()
        assertEquals(R.id.postOnWallFragment, main.nav.currentDestination!!.id)
        assertEquals("club", main.nav.currentBackStackEntry!!.arguments!!.getString("ARG_GROUP_KEY"))

        main.nav.navigateUp()
        idle()
        main.findViewById<View>(R.id.requestsAction).performClick()
        idle()
        assertEquals(R.id.membersFragment, main.nav.currentDestination!!.id)
    }
}
