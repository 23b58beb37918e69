/*
 * Opens the events list through a deep link and checks that only events after the community clock
 * are listed. Tapping a row opens the event with the member's saved answer, and choosing Going is
 * sent to the server and shown. A second deep link carrying an id opens one event directly.
 */
package uk.co.valroro.domain.events

import app.events.NavigationHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.valroro.application.AppRule
import uk.co.valroro.application.idle
import uk.co.valroro.application.shownView
import uk.co.valroro.application.shows
import uk.co.valroro.application.tapRow
import uk.co.valroro.application.texts
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.backend.server.Event

@RunWith(RobolectricTestRunner::class)
class EventListFragmentTest {

    @get:Rule
    val app = AppRule()

    @Test
    fun theEventsLinkListsTheUpcomingEventsAndAnEventTakesTheMembersAnswer() {
        val community = app.community
        // With the clock fixed at 1,000,000, Run at 2,000,000 and Swim at 3,000,000 are upcoming,
        // and Past at 500,000 is not.
        community.now = { 1_000_000 }
        community.events += listOf(Event(1, "Run", 2_000_000), Event(2, "Swim", 3_000_000), Event(3, "Past", 500_000))
        val ann = community.addUser("Ann")
        // Ann already answered interested to event 2, which its detail must show.
        community.rsvps[2] = mutableMapOf(ann.id to "interested")
        val main = app.main(ann)
        val screen = main.window.decorView

        NavigationHandler(main).openDeepLink("deeplink://events")
        idle()
        shownView(screen, "Run")
        assertFalse(main.shows("Past"))

        tapRow(screen, "Swim")
        // The detail shows the title followed by a newline.
        assertTrue(texts(screen).any { it.startsWith("Swim\n") })
        assertTrue(main.shows(main.getString(R.string.event_your_answer, "Interested")))
        shownView(screen, "Going").performClick()
        idle()
        // The tap changes the server's answer for Ann from interested to going.
        assertEquals("going", community.rsvps[2]!![ann.id])
        assertTrue(main.shows(main.getString(R.string.event_your_answer, "Going")))

        // The id in the link, 1, opens Run directly.
        NavigationHandler(main).openDeepLink("deeplink://events/1")
        idle()
        assertTrue(texts(screen).any { it.startsWith("Run\n") })
    }
}
