/*
 * Checks the followers and following lists reached from the profile tab, and the friends deep link
 * from a cold start. With a page size of 2, showing three followers takes two pages. Following
 * holds only User 3, and tapping that row opens User 3's profile with its id in the USER_ID
 * argument. The second test signs in, starts from the launcher with the friends link, and waits
 * until both followers show.
 */
package uk.co.valroro.domain.friendsandfollowers

import android.content.Intent
import android.net.Uri
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.valroro.activity.MainActivity
import uk.co.valroro.activity.StartupActivity
import uk.co.valroro.application.AppRule
import uk.co.valroro.application.await
import uk.co.valroro.application.idle
import uk.co.valroro.application.nav
import uk.co.valroro.application.shows
import uk.co.valroro.application.tapRow
import uk.co.valroro.bildetbandendgb.R

@RunWith(RobolectricTestRunner::class)
class FriendsPagerFragmentTest {

    @get:Rule
    val app = AppRule()

    @Test
    fun theProfilesFollowersAndFollowingListTheirMembersPageByPage() {
        val community = app.community
        val ann = community.addUser("Ann", "ann@example.com")
        val others = (1..3).map { community.addUser("User $it") }
        // Each pair reads follower to followee, so all three users follow Ann and Ann follows User
        // 3 only.
        others.forEach { community.follows += it.id to ann.id }
        community.follows += ann.id to others[2].id
        // With two per page, the three followers need a second page.
        app.backend.server.pageSize = 2
        val main = app.main(ann)
        main.findViewById<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId = R.id.navigation_profile
        idle()

        app.press(main, R.id.account_followers)
        // All three showing proves the second page was fetched.
        assertTrue(listOf("User 1", "User 2", "User 3").all(main::shows))
        // Goes back to the profile before opening the following list.
        main.nav.navigateUp()
        idle()
        app.press(main, R.id.account_following)
        // User 1 does not show, because Ann does not follow them.
        assertFalse(main.shows("User 1"))

        tapRow(main.window.decorView, "User 3")
        // The row leads to the profile destination, with the tapped user's id as a string
        // argument.
        assertEquals(R.id.navigation_profile, main.nav.currentDestination!!.id)
        assertEquals(others[2].id.toString(), main.nav.currentBackStackEntry!!.arguments!!.getString("USER_ID"))
    }

    @Test
    fun theFriendsLinkListsTheMembersOwnFollowers() {
        val ana = app.community.addUser("Ana", "ana@example.com")
        listOf("Ben Okafor", "Cleo Marsh").forEach { app.community.follows += app.community.addUser(it).id to ana.id }
        app.signIn(ana)
        app.open(StartupActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("deeplink://friends")))
        val main = app.open(MainActivity::class.java, await(app::started))
        // Waits until both followers are on screen, since the list loads after the main screen
        // opens.
        await { main.takeIf { it.shows("Ben Okafor") && it.shows("Cleo Marsh") } }
    }
}
