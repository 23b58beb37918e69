package uk.co.valroro.activity

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.valroro.application.AppRule
import uk.co.valroro.application.idle
import uk.co.valroro.application.nav
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.backend.server.addPost
import uk.co.valroro.disciple.core.deeplink.DeepLinkArguments

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val rule = AppRule()

    @Test
    fun backFromAPostReturnsToTheFeedAndASecondTapOnHomeReloadsIt() {
        val community = rule.community
        val ben = community.addUser("Ben Okafor", "ben@example.com", "password")
        rule.signIn(ben)
        // A post's link opens it within its group.
        community.addPost(ben, "Tickets are out", community.addGroup("fans", "Fan club"))
        // The extra carries the link's parsed arguments, serialized to JSON with Gson.
        val link = Gson().toJson(DeepLinkArguments.create("deeplink://posts/1").root)
        val screen = rule.open(MainActivity::class.java, Intent().putExtra("PN", link))
        val navigation = screen.nav
        assertEquals(R.id.commentsFragment, navigation.currentDestination!!.id)

        screen.onBackPressed()
        idle()
        assertEquals(R.id.home, navigation.currentDestination!!.id)
        // Not finishing shows that back popped the navigation stack rather than leaving the
        // activity.
        assertFalse(screen.isFinishing)

        val feed = screen.findViewById<RecyclerView>(R.id.wall_list_view_recycler).adapter!!
        // The count is taken before the new post exists, so the final assertion measures only the
        // reload.
        val shown = feed.itemCount
        community.addPost(ben, "Doors open at eight")
        // Home is already selected, so this is the second tap on home that the test name
        // describes.
        screen.findViewById<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId = R.id.home
        idle()
        // Exactly one more item than before: the post added after the count was taken.
        assertEquals(shown + 1, feed.itemCount)
    }
}
