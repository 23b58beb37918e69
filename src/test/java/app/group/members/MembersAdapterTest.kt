package app.group.members

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.mobile.client.adapter.ShimmerItemViewHolder
import common.data.DataResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.core.kernel.model.entity.Friend
import uk.co.valroro.disciple.core.kernel.model.entity.Group
import uk.co.valroro.disciple.core.kernel.model.value.Relationship
import uk.co.valroro.disciple.core.repository.members.model.entity.GroupMembershipRequest

@RunWith(RobolectricTestRunner::class)
class MembersAdapterTest {

    @Test
    fun eachRowTakesItsHolderAndHandsOnItsAction() {
        val clicks = mutableListOf<Pair<String, Int>>()
        val adapter = MembersAdapter(isAdmin = true) { entry, action -> clicks += entry.id to action }
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        adapter.submitList(DataResult.Success(emptyList()))
        assertTrue(adapter.onCreateViewHolder(parent, adapter.getItemViewType(0)) is ShimmerItemViewHolder)

        val ann = Friend("7", "Ann", Relationship.FRIEND, true, false, null, 0, 0, 0, 0)
        val request = GroupMembershipRequest(Group(key = "g"), ann.copy(id = "8", displayName = "Bo"))
        adapter.submitList(DataResult.Success(listOf(MemberListEntry.FriendsHeader(), MemberListEntry.FriendItem(ann),
                MemberListEntry.RequestItem(request))))
        val rows = (0 until adapter.itemCount).map { position ->
            adapter.onCreateViewHolder(parent, adapter.getItemViewType(position)).also { adapter.onBindViewHolder(it, position) }.itemView
        }
        assertEquals("Members", (rows[0] as TextView).text)
        assertEquals(View.GONE, rows[1].findViewById<View>(R.id.btn_accept).visibility)
        rows[1].findViewById<View>(R.id.btn_remove).performClick()
        rows[2].findViewById<View>(R.id.btn_accept).performClick()
        rows[2].findViewById<View>(R.id.btn_decline).performClick()
        rows[2].performClick()
        assertEquals(listOf("7" to 4, "g_8" to 1, "g_8" to 2, "g_8" to 0), clicks)
    }
}
