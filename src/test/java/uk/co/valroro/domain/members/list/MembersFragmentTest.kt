/*
 * Drives the members screen of a private group in Robolectric. Setup seeds a fake community with
 * an admin, a member who follows the admin both ways, and two pending join requests, then opens
 * the awaiting list as the admin. Each test reads the recycler's texts through await and taps a
 * button in the row that shows a given name. It then checks the screen, the fake community's
 * members, requests and follows, and the group events posted on the event bus.
 */
package uk.co.valroro.domain.members.list

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.client.core.data.source.common.events.GroupEvent.GroupEventMessage
import app.client.core.data.source.common.events.GroupEventType
import app.events.NavigationHandler
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import uk.co.valroro.activity.MainActivity
import uk.co.valroro.application.AppRule
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.application.await
import uk.co.valroro.bildetbandendgb.R

@RunWith(RobolectricTestRunner::class)
class MembersFragmentTest {

    @get:Rule
    val app = AppRule()

    private lateinit var main: MainActivity
    private val c get() = app.community

    @Before
    fun requestsOfAGroup() {
        // The feature flags are set on the backend before app.main, so the screen opens with
        // friends and messaging enabled.
        app.backend.configure("""{"features": {"friends_and_messaging_enabled": true}}""")
        val admin = c.addUser("Admin")
        val ann = c.addUser("Ann")
        c.addUser("Bo")
        c.addUser("Cy")
        // This is a follow in each direction. Tapping Remove later must clear both pairs and leave
        // follows empty.
        c.follows += listOf(admin.id to ann.id, ann.id to admin.id)
        c.addGroup("runners", "Runners", "private").apply {
            admins += admin.id
            members[admin.id] = 0
            members[ann.id] = 0
            // Requests are raw user ids. The test relies on the four users getting ids 1 to 4 in
            // creation order, so 3 and 4 are the two users who are not members.
            requests += listOf(3L, 4L)
        }
        main = app.main(admin)
        // isAwaitList makes the pending requests show above the members, as the first assertion
        // expects.
        NavigationHandler(main).openGroupMembers("runners", "", admin.id, isAwaitList = true)
    }

    /**
     * Only the recycler's current children are searched, so the row must be laid out. first throws
     * NoSuchElementException when no row shows the name.
     */
    private fun tap(name: String, button: Int) {
        val list = main.findViewById<RecyclerView>(R.id.recycler_view)
        (0 until list.childCount).map(list::getChildAt)
                .first { it.findViewById<TextView>(R.id.member_name)?.text == name }.findViewById<View>(button).performClick()
    }

    @Test
    fun acceptsAndDeclinesARequestAndRemovesAFriend() {
        val events = CopyOnWriteArrayList<Any>()
        // The subscription starts before any tap, so the accept and decline events are captured. A
        // copy-on-write list keeps the bus's adds and the final read consistent even if delivery
        // runs on another thread.
        DiscipleApplication.instance.eventBus.events().subscribe { events += it }
        assertEquals(listOf("Requests to join", "Bo", "Accept", "Decline", "Cy", "Accept", "Decline", "Members", "Admin", "Ann", "Remove"),
                main.await(R.id.recycler_view) { "Ann" in it })
        tap("Bo", R.id.btn_accept)
        // The wait ends once the accepted user appears exactly once, below the Members header.
        // That means the request row is gone and the member row is in place.
        main.await(R.id.recycler_view) { it.count { text -> text == "Bo" } == 1 && it.indexOf("Bo") > it.indexOf("Members") }
        tap("Cy", R.id.btn_decline)
        assertEquals(listOf("Members", "Admin", "Ann", "Remove", "Bo"), main.await(R.id.recycler_view) { "Cy" !in it })
        // After one accept and one decline, ids 1, 2 and 3 remain as members: the admin, the
        // existing member and the accepted requester.
        assertEquals(setOf(1L, 2L, 3L), c.group("runners").members.keys)
        assertEquals(emptySet<Long>(), c.group("runners").requests)
        tap("Ann", R.id.btn_remove)
        main.await(R.id.recycler_view) { "Remove" !in it }
        assertEquals(emptySet<Pair<Long, Long>>(), c.follows)
        // The two events come in tap order, with the group key and the user id given as a string.
        assertEquals(listOf(GroupEventMessage(GroupEventType.ACCEPT, "runners", "3"), GroupEventMessage(GroupEventType.DECLINE, "runners", "4")),
                events.filterIsInstance<GroupEventMessage>())
    }

    @Test
    fun aRequestWithdrawnMeanwhileShowsTheServersMessage() {
        main.await(R.id.recycler_view) { "Ann" in it }
        // The request disappears on the server after the list has loaded, so the screen still
        // offers Accept for it.
        c.group("runners").requests.remove(3L)
        tap("Bo", R.id.btn_accept)
        assertEquals("no such request", await { ShadowToast.getTextOfLatestToast() })
        // The failed accept leaves the list as it was: the first two texts are still the requests
        // header and that requester.
        assertEquals(listOf("Requests to join", "Bo"), main.await(R.id.recycler_view) { true }.take(2))
    }
}
