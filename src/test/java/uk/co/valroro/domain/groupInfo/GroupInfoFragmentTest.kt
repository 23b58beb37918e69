/*
 * Exercises the group info screen for a private group and an open one. It covers joining,
 * requesting, cancelling and leaving, the admins and new-members cards with their See all links,
 * and the group events the app posts on its event bus. signedIn sets up both groups with Admin as
 * their only member, then opens the main screen as Ann. open navigates to a group's info, and
 * shown waits until a text appears and returns all texts of the info container.
 */
package uk.co.valroro.domain.groupInfo

import android.view.View
import app.client.core.data.source.common.events.GroupEvent.GroupEventMessage
import app.client.core.data.source.common.events.GroupEventType.CANCEL
import app.client.core.data.source.common.events.GroupEventType.JOIN
import app.client.core.data.source.common.events.GroupEventType.LEAVE
import app.config.ResourceIds
import app.events.NavigationHandler
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import uk.co.valroro.activity.MainActivity
import uk.co.valroro.application.AppRule
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.application.await
import uk.co.valroro.application.idle
import uk.co.valroro.application.nav
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.core.kernel.model.entity.Group

@RunWith(RobolectricTestRunner::class)
class GroupInfoFragmentTest {

    @get:Rule
    val app = AppRule()

    private lateinit var main: MainActivity
    /**
     * A getter, so c reads the rule's community each time it is used.
     */
    private val c get() = app.community

    @Before
    fun signedIn() {
        // Admin is added before Ann, and the assertions below rely on their ids being 1 and 2.
        val admin = c.addUser("Admin")
        c.addGroup("runners", "Runners", "private").apply {
            admins += admin.id
            // Admin's join time is the community clock, which the new-members card reads.
            members[admin.id] = c.now()
            showAdmins = true
            showNewMembers = true
        }
        // Admin joined the open group at time 0, and the group keeps its default settings.
        c.addGroup("open", "Open").members[admin.id] = 0
        main = app.main(c.addUser("Ann", joinedAt = 0))
    }

    /**
     * openGroupInfo's result is not used; the call to shown only waits until the given text is on
     * screen.
     */
    private fun open(key: String, shown: String) = NavigationHandler(main).openGroupInfo(Group(key = key), true).let { shown(shown) }

    /**
     * Returns the container's texts once text is among them, so callers can assert on the whole
     * list.
     */
    private fun shown(text: String) = main.await(R.id.info_content_container) { text in it }

    @Test
    fun joinsRequestsCancelsAndLeavesWithItsMemberCards() {
        val events = CopyOnWriteArrayList<Any>()
        // Collects every event posted during the test; the list is a CopyOnWriteArrayList because
        // the subscriber may add while the test reads.
        DiscipleApplication.instance.eventBus.events().subscribe { events += it }
        open("runners", "New members")
        // The private group offers a join request, and the Admins and New members cards each list
        // Admin with a See all link.
        assertEquals(listOf("private group", "Request to join", "Admins", "See all", "Admin", "New members", "See all", "Admin"), shown("Admins"))
        app.press(main, R.id.group_info_button_request_to_join)
        shown("Cancel request")
        // Ann's id, 2, is pending on the group.
        assertEquals(setOf(2L), c.group("runners").requests)
        app.press(main, R.id.group_info_button_cancel)
        shown("Request to join")
        // Cancelling removes the request on the server.
        assertEquals(emptySet<Long>(), c.group("runners").requests)

        // Back from another screen, the screen's new view still opens the directory.
        NavigationHandler(main).openMembersDirectory()
        // The directory lists both users.
        main.await(R.id.swipeContainer) { "2 members" in it }
        main.onBackPressed()
        shown("Admins")
        main.findViewById<View>(R.id.groupAdmins).findViewById<View>(R.id.members_card_see_all).performClick()
        // See all on the admins card lists only Admin, with the filter count at 1.
        assertEquals(listOf("Filters", "1", "1 member", "Admin"), main.await(R.id.swipeContainer) { "1 member" in it })
        main.onBackPressed()

        // The members card's See all lists the group's members alone; the directory opened after it, everyone.
        open("open", "Join")
        main.findViewById<View>(R.id.groupMembers).findViewById<View>(R.id.members_card_see_all).performClick()
        // Only the open group's single member, Admin, is listed.
        main.await(R.id.swipeContainer) { "1 member" in it }
        main.onBackPressed()
        idle()
        NavigationHandler(main).openMembersDirectory()
        // Opened on its own, the directory lists all 2 users again.
        main.await(R.id.swipeContainer) { "2 members" in it }
        main.onBackPressed()

        open("open", "Join")
        app.press(main, R.id.group_info_button_join)
        // Joining an open group navigates to the group screen.
        await { main.nav.currentDestination?.id.takeIf { it == R.id.groupFragment } }
        // Admin (1) and Ann (2) are both members now.
        assertEquals(setOf(1L, 2L), c.group("open").members.keys)
        open("open", "Leave group")
        app.press(main, R.id.group_info_button_leave)
        // Leaving asks for confirmation, and the dialog's action button confirms it.
        ShadowDialog.getLatestDialog().findViewById<View>(ResourceIds.actionButton).performClick()
        shown("Join")
        assertEquals(setOf(1L), c.group("open").members.keys)
        // Counting only GroupEventMessage items, the request posts JOIN and its cancel CANCEL,
        // then the open group's join and leave post JOIN and LEAVE.
        assertEquals(listOf(JOIN, CANCEL, JOIN, LEAVE), events.filterIsInstance<GroupEventMessage>().map { it.type })
    }

    @Test
    fun aRequestAlreadyAnsweredShowsAMessage() {
        open("runners", "Request to join")
        app.press(main, R.id.group_info_button_request_to_join)
        shown("Cancel request")
        // The server no longer holds the request, so the cancel below fails.
        c.group("runners").requests.clear()
        app.press(main, R.id.group_info_button_cancel)
        // The button still reads Cancel request, and a generic error shows in a message with a
        // DISMISS action.
        assertEquals(listOf("Cancel request", "Something went wrong. Please try again."),
                main.await(android.R.id.content) { "DISMISS" in it }.filter { it.startsWith("Cancel") || it.startsWith("Something") })
    }
}
