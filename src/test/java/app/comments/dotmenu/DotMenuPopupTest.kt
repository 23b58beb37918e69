package app.comments.dotmenu

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import kotlinx.android.synthetic.main.widget_three_dots_popup.view.pop_wrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DotMenuPopupTest {

    @Test
    fun listsTheVisibleActionsAndHandsTheChosenOneToTheListener() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val anchor = View(activity).also(activity::setContentView)
        val clicks = mutableListOf<Pair<DotMenuAction, Boolean?>>()
        val vm = DotMenuViewModel(object : DotMenuListener {
            override fun onItemClick(vm: DotMenuViewModel, item: DotMenuItem, blocked: Boolean?, location: IntArray) {
                clicks += item.id to blocked
            }

            override fun onMenuOpen(vm: DotMenuViewModel) = Unit
        })
        vm.state.observeForever { state ->
            if (state.openMenu.isNotEmpty()) {
                DotMenuPopup().show(anchor, state.openMenu) { vm.notifyItemClick(state.blocked, it, IntArray(2)) }
            }
        }
        val ownComment = listOf(
            DotMenuItem(DotMenuAction.EDIT_COMMENT, true),
            DotMenuItem(DotMenuAction.DELETE_COMMENT, true),
            DotMenuItem(DotMenuAction.REPORT_COMMENT, false),
            DotMenuItem(DotMenuAction.BLOCK_POST_NOTIFICATIONS, false, message = "Block Bo")
        )
        val anotherComment = listOf(
            DotMenuItem(DotMenuAction.REPORT_COMMENT, true),
            DotMenuItem(DotMenuAction.BLOCK_POST_NOTIFICATIONS, true, message = "Block Bo")
        )

        vm.showItems(false, ownComment)
        assertEquals(listOf("Edit comment", "Delete comment"), labels())
        vm.showItems(true, anotherComment)
        assertEquals(listOf("Report comment", "Block Bo"), labels())
        popup().contentView.pop_wrapper.getChildAt(1).performClick()

        assertEquals(listOf(DotMenuAction.BLOCK_POST_NOTIFICATIONS to true), clicks)
        assertFalse(popup().isShowing)
    }

    private fun popup() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow

    private fun labels() = popup().contentView.pop_wrapper.children.map { (it as TextView).text.toString() }.toList()
}
