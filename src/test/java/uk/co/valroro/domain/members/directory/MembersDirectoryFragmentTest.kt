package uk.co.valroro.domain.members.directory

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.events.NavigationHandler
import app.members.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.valroro.application.BackendRule
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.domain.members.await
import uk.co.valroro.domain.members.destination
import uk.co.valroro.domain.members.mainScreen
import uk.co.valroro.domain.members.texts

@RunWith(RobolectricTestRunner::class)
class MembersDirectoryFragmentTest {

    @get:Rule
    val backend = BackendRule()

    @Test
    fun pagesRefreshesAndStartsAConversation() {
        val c = backend.community
        val me = c.addUser("Me")
        listOf("Ann", "Bo", "Cy", "Di").forEach { c.addUser(it) }
        backend.server.pageSize = 2
        val main = backend.mainScreen(me).get()
        NavigationHandler(main).openMembersDirectory()
        main.await(R.id.swipeContainer) { "5 members" in it }
        val list = main.findViewById<RecyclerView>(R.id.recycler_view)
        awaitMain { list.scrollToPosition(list.adapter!!.itemCount - 1).let { texts(list) }.takeIf { "Di" in it } }
        assertEquals(6, list.adapter!!.itemCount)

        c.follows += listOf(me.id to 2L, 2L to me.id)
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(main.findViewById(R.id.swipe_refresh)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        main.await(R.id.swipeContainer) { "Message" in it }
        fun message() = main.findViewById<RecyclerView>(R.id.recycler_view).let { shown -> (0 until shown.childCount).map(shown::getChildAt) }
                .first { "Ann" in texts(it) }.findViewById<View>(R.id.btnMessage).performClick()
        c.follows.clear()
        message()
        awaitMain { main.destination().takeIf { it == R.id.navigation_profile } }
        main.onBackPressed()
        c.follows += listOf(me.id to 2L, 2L to me.id)
        main.await(R.id.swipeContainer) { "Message" in it }
        message()
        awaitMain { main.destination().takeIf { it == R.id.chatFragment } }
        assertEquals(setOf(1L, 2L), c.conversations.values.single())
    }
}
