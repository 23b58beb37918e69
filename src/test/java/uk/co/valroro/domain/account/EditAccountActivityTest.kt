/*
 * Drives the account editor for one enum custom field under Robolectric. An invalid choice shows
 * an error and keeps save disabled, and a valid choice is saved both to the community's user and
 * to the app's account. Leaving with unsaved changes asks for confirmation first. The city field
 * and editScreen build the activity's arguments from one value and that field, and cityInput digs
 * the text box out of the first custom field view.
 */
package uk.co.valroro.domain.account

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.config.ResourceIds
import app.ui.field.CustomFieldView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import uk.co.valroro.application.AppRule
import uk.co.valroro.application.idle
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.backend.server.CustomField
import uk.co.valroro.disciple.core.kernel.model.entity.Choice
import uk.co.valroro.disciple.core.kernel.model.entity.CustomUserField
import uk.co.valroro.disciple.core.kernel.model.entity.CustomValue
import uk.co.valroro.disciple.core.kernel.model.value.UrlType
import uk.co.valroro.disciple.core.kernel.model.value.ValueType

@RunWith(RobolectricTestRunner::class)
class EditAccountActivityTest {

    @get:Rule
    val app = AppRule()

    /**
     * Field id 7 must match the CustomValue id in editScreen and the CustomField the test adds to
     * the community, or the value, the schema and the server data will not line up.
     */
    private val city = CustomUserField(7, "City", null, ValueType.ENUM, true, false, true, true, listOf(Choice(1, "Oslo"), Choice(2, "Bergen")))

    private fun editScreen(value: String) = app.open(EditAccountActivity::class.java, Intent().putExtras(
        EditAccountActivity.createArguments(arrayListOf(CustomValue(7, value, UrlType.NONE)), arrayListOf(city))
    ))

    /**
     * Assumes the city is the container's first child and that the CustomFieldView's second child
     * is its EditText. Changing the field layout breaks this lookup.
     */
    private fun EditAccountActivity.cityInput() =
        (findViewById<ViewGroup>(R.id.profile_edit_container).getChildAt(0) as CustomFieldView).getChildAt(1) as EditText

    @Test
    fun aValidChangeIsSavedAndUnsavedOnesAreConfirmedBeforeLeaving() {
        app.community.customFields += CustomField(7, "City", "enum", listOf("Oslo", "Bergen"))
        val fay = app.community.addUser("Fay", "fay@example.com").apply { customValues[7] = "Oslo" }
        app.signIn(fay)

        val screen = editScreen("Oslo")
        val save = screen.findViewById<View>(R.id.profile_save_button)
        // With no edit yet, save is disabled.
        assertFalse(save.isEnabled)
        // Paris is not among the field's choices Oslo and Bergen.
        screen.cityInput().setText("Paris")
        assertEquals(screen.getString(R.string.custom_field_invalid_choice), screen.cityInput().error)
        assertFalse(save.isEnabled)
        // Bergen is a listed choice, so the save can go through.
        screen.cityInput().setText("Bergen")
        app.press(screen, R.id.profile_save_button)
        // The server's copy of Fay now holds the new value, and the editor closes.
        assertEquals("Bergen", fay.customValues[7])
        assertTrue(screen.isFinishing)
        // The app's account, which the profile and the editor read, is the one the server kept.
        assertEquals("Bergen", screen.accountRepository().currentAccount()!!.customValues.single().value)

        // Backing out with the value unchanged finishes at once, with no dialog.
        val unchanged = editScreen("Bergen")
        unchanged.onBackPressed()
        idle()
        assertTrue(unchanged.isFinishing)

        val changed = editScreen("Bergen")
        // An edit that is not saved must raise the confirmation dialog and keep the screen open.
        changed.cityInput().setText("Oslo")
        changed.onBackPressed()
        assertEquals(changed.getString(R.string.changes_not_saved_confirm), app.dialogMessage())
        assertFalse(changed.isFinishing)
        // The dialog's action button leaves without saving, so the server still holds Bergen.
        ShadowDialog.getLatestDialog().findViewById<View>(ResourceIds.actionButton).performClick()
        idle()
        assertTrue(changed.isFinishing)
        assertEquals("Bergen", fay.customValues[7])
    }
}
