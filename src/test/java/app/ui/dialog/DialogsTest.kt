package app.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.config.ResourceIds
import app.config.core.repository.friend.remote.error.FriendRequestError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import profile.widget.BadgeData
import uk.co.valroro.bildetbandendgb.R

@RunWith(RobolectricTestRunner::class)
class DialogsTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Dialog.tap(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun aRefusedFriendRequestShowsItsMessageAndTheActionRunsOnOk() {
        var clicked = -1
        val dialog = activity.showSendFriendRequestDialog(FriendRequestError.ALREADY_EXISTS, DialogInterface.OnClickListener { _, which -> clicked = which })

        assertEquals(activity.getString(R.string.user_friend_request_error_already_exists), dialog.text(ResourceIds.messageLabel))
        assertEquals(View.GONE, dialog.findViewById<View>(ResourceIds.topPanel).visibility)
        assertEquals("OK", dialog.text(ResourceIds.actionButtonText))

        // Back does not close it; the buttons do.
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertTrue(dialog.isShowing)
        dialog.tap(ResourceIds.actionButton)
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun theReportDialogHandsOnWhatWasTyped() {
        var report: String? = null
        val dialog = activity.showReportDialog("Report post", "Why?", "Reason") { report = it }
        assertEquals("Report post", dialog.text(ResourceIds.title))
        dialog.findViewById<TextView>(ResourceIds.editText).text = "Spam"

        dialog.tap(ResourceIds.actionButton)
        assertEquals("Spam", report)
    }

    @Test
    fun theStandbyCheckboxShowsOnlyWhenAskedAndGivesItsState() {
        var sleep: Boolean? = null
        val withBox = activity.showStandbyDialog("Pause?", true) { sleep = it }
        val box = withBox.findViewById<CheckBox>(ResourceIds.checkbox)
        assertEquals(View.VISIBLE, box.visibility)
        box.isChecked = false
        withBox.tap(ResourceIds.actionButton)
        assertEquals(false, sleep)

        val without = activity.showStandbyDialog("Pause?", false) { sleep = it }
        assertEquals(View.GONE, without.findViewById<View>(ResourceIds.checkbox).visibility)
    }

    @Test
    fun aBadgeWithoutAnIconShowsItsNameAndDescription() {
        val dialog = activity.showBadgeDialog(BadgeData("Moderator", null, "Keeps the peace"))
        assertEquals("Moderator", dialog.text(ResourceIds.badge))
        assertEquals("Keeps the peace", dialog.text(ResourceIds.message))
        assertEquals(View.GONE, dialog.findViewById<View>(ResourceIds.badgeIcon).visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(ResourceIds.actionButton).visibility)
    }
}
