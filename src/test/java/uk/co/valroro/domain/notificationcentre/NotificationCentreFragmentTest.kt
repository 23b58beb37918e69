/*
 * Checks the notifications tab. It seeds two activities for one user, switches the bottom
 * navigation to the tab, and expects both to be shown and each to be flagged as seen. Tapping the
 * row that carries a deep link must land on the group screen.
 */
package uk.co.valroro.domain.notificationcentre

import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.valroro.application.AppRule
import uk.co.valroro.application.idle
import uk.co.valroro.application.nav
import uk.co.valroro.application.shows
import uk.co.valroro.application.tapRow
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.backend.server.Activity

@RunWith(RobolectricTestRunner::class)
class NotificationCentreFragmentTest {

    @get:Rule
    val app = AppRule()

    @Test
    fun theNotificationsTabListsTheActivitiesMarksThemSeenAndOpensALink() {
        val community = app.community
        val ann = community.addUser("Ann")
        community.addGroup("fans", "Fans")
        // A mutable list is given to the fake community, so the seen flags the app sets can be
        // read here on these same objects.
        val activities = mutableListOf(Activity("a1", "Bo liked your post"), Activity("a2", "Join the fans", link = "deeplink://group/fans"))
        community.activities[ann.id] = activities
        val main = app.main(ann)

        // Setting selectedItemId acts like a tap on the tab, and idle lets the load finish before
        // the checks.
        main.findViewById<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId = R.id.notifications
        idle()
        assertTrue(main.shows("Bo liked your post"))
        assertTrue(activities.all { it.seen })

        tapRow(main.window.decorView, "Join the fans")
        assertEquals(R.id.groupFragment, main.nav.currentDestination!!.id)
    }
}
