package app.ui.dialog

import android.content.Intent
import android.view.View
import app.config.ResourceIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import uk.co.valroro.application.AppRule
import uk.co.valroro.application.idle
import uk.co.valroro.application.nav
import uk.co.valroro.application.shows
import uk.co.valroro.application.texts
import uk.co.valroro.bildetbandendgb.R

@RunWith(RobolectricTestRunner::class)
class EmailConfirmationFragmentTest {

    @get:Rule
    val app = AppRule()

    @Test
    fun aNewPostAsksToConfirmTheEmailAndTheDialogResendsTheLinkOrMailsSupport() {
        val ann = app.community.addUser("Ann", "ann@example.com")
        val main = app.main(ann)

        app.press(main, R.id.newPostButton)
        assertEquals(R.id.home, main.nav.currentDestination!!.id)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(texts(dialog.window!!.decorView).any { "ann@example.com" in it })

        dialog.findViewById<View>(ResourceIds.email_resend_link).performClick()
        idle()
        assertEquals(1, ann.confirmationEmailsResent)
        assertTrue(main.shows(main.getString(R.string.email_confirmation_email_sent)))
        assertEquals(View.VISIBLE, dialog.findViewById<View>(ResourceIds.email_resend_link).visibility)

        // Confirmed in the meantime: the server sends no link, and the dialog says something went wrong.
        ann.emailConfirmed = true
        dialog.findViewById<View>(ResourceIds.email_resend_link).performClick()
        idle()
        assertEquals(1, ann.confirmationEmailsResent)
        assertTrue(main.shows(main.getString(R.string.error_generic)))

        dialog.findViewById<View>(ResourceIds.email_contact_support_link).performClick()
        val mail = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:" + main.getString(R.string.forgot_pasword_email_support), mail.dataString)
        assertFalse(dialog.isShowing)
    }
}
