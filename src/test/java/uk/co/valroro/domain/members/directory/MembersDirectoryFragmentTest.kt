/*
 * Pages through the members directory, refreshes it and starts a conversation from a member row.
 * With five users and a page size of 2, the list loads more as it is scrolled. Once mutual follows
 * are added, a pull to refresh shows Message buttons. Tapping one opens the profile while the
 * follow is gone, and the chat once it is back.
 */
package uk.co.valroro.domain.members.directory

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.events.NavigationHandler
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.valroro.application.AppRule
import uk.co.valroro.application.await
import uk.co.valroro.application.nav
import uk.co.valroro.application.pullToRefresh
import uk.co.valroro.application.texts
import uk.co.valroro.bildetbandendgb.R

@RunWith(RobolectricTestRunner::class)
class MembersDirectoryFragmentTest {

    @get:Rule
    val app = AppRule()

    @Test
    fun pagesRefreshesAndStartsAConversation() {
        val c = app.community
        val me = c.addUser("Me")
        listOf("Ann", "Bo", "Cy", "Di").forEach { c.addUser(it) }
        app.backend.server.pageSize = 2
        val main = app.main(me)
        NavigationHandler(main).openMembersDirectory()
        // Me and the four others make 5.
        main.await(R.id.swipeContainer) { "5 members" in it }
        val list = main.findViewById<RecyclerView>(R.id.recycler_view)
        // Scrolling to the last item asks for the next page; the scroll repeats until Di, the last
        // user added, shows.
        await { list.scrollToPosition(list.adapter!!.itemCount - 1).let { texts(list) }.takeIf { "Di" in it } }
        // The five members give six adapter items.
        assertEquals(6, list.adapter!!.itemCount)

        // Me and Ann (id 2) follow each other.
        c.follows += listOf(me.id to 2L, 2L to me.id)
        main.pullToRefresh()
        main.await(R.id.swipeContainer) { "Message" in it }
        fun message() = main.findViewById<RecyclerView>(R.id.recycler_view).let { shown -> (0 until shown.childCount).map(shown::getChildAt) }
                .first { "Ann" in texts(it) }.findViewById<View>(R.id.btnMessage).performClick()
        // The follows are removed before the tap, and the tap then leads to the profile, not the
        // chat.
        c.follows.clear()
        message()
        await { main.nav.currentDestination?.id.takeIf { it == R.id.navigation_profile } }
        main.onBackPressed()
        c.follows += listOf(me.id to 2L, 2L to me.id)
        // With the follows back, the list shows the Message button again.
        main.await(R.id.swipeContainer) { "Message" in it }
        message()
        await { main.nav.currentDestination?.id.takeIf { it == R.id.chatFragment } }
        // The one conversation created holds Me and Ann.
        assertEquals(setOf(1L, 2L), c.conversations.values.single())
    }
}
