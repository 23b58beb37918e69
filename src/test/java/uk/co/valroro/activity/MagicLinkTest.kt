package uk.co.valroro.activity

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.co.valroro.application.AppRule
import uk.co.valroro.application.idle
import uk.co.valroro.bildetbandendgb.R

@RunWith(RobolectricTestRunner::class)
class MagicLinkTest {

    @get:Rule
    val app = AppRule()

    @Test
    fun theCodeFromTheEmailsLinkLogsInAndAWrongOneIsTold() {
        val dee = app.community.addUser("Dee", "dee@example.com")
        // A community that signs members in by emailed link asks a first start for the email.
        app.backend.configure("""{"features": {"magic_link_enabled": true}}""")
        app.open(StartupActivity::class.java)
        val first = app.started()!!
        assertEquals(MagicLinkEmailActivity::class.java.name, first.component!!.className)
        val emailScreen = app.open(MagicLinkEmailActivity::class.java, first)

        app.type(emailScreen, R.id.et_input, "dee@")
        app.press(emailScreen, R.id.btn_next)
        assertEquals(emailScreen.getString(R.string.error_message_validate_email), emailScreen.findViewById<EditText>(R.id.et_input).error)
        assertTrue(app.community.magicLinkCodes.isEmpty())

        app.type(emailScreen, R.id.et_input, "nobody@example.com")
        app.press(emailScreen, R.id.btn_next)
        assertEquals(emailScreen.getString(R.string.magic_link_email_error), emailScreen.findViewById<TextView>(R.id.snackbar_text).text)
        assertTrue(app.community.magicLinkCodes.isEmpty())

        app.type(emailScreen, R.id.et_input, "dee@example.com")
        app.press(emailScreen, R.id.btn_next)
        val code = app.community.magicLinkCodes.keys.single()
        val controller = Robolectric.buildActivity(MagicLinkCodeActivity::class.java, app.started()).setup()
        val codeScreen = controller.get()
        assertTrue(codeScreen.findViewById<TextView>(R.id.subtitle).text.contains("dee@example.com"))

        app.type(codeScreen, R.id.et_code, "000000")
        app.press(codeScreen, R.id.btn_next)
        assertEquals(codeScreen.getString(R.string.error_generic), codeScreen.findViewById<TextView>(R.id.snackbar_text).text)
        assertNull(app.vault.load())

        // The link in the email opens on the code screen, which takes the code after its '#'.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://community.example.com/magic_link#$code"))
        assertEquals(MagicLinkCodeActivity::class.java.name, app.app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        controller.newIntent(link)
        assertEquals(code, codeScreen.findViewById<EditText>(R.id.et_code).text.toString())
        // The user leaves the screen while the account is fetched: the sign-in still goes on.
        codeScreen.findViewById<View>(R.id.btn_next).performClick()
        while (codeScreen.accountRepository().currentAccount() == null) shadowOf(Looper.getMainLooper()).runOneTask()
        controller.pause().stop()
        idle()

        assertEquals(dee.id, app.community.sessions[app.vault.load()!!.secret])
        assertEquals(MainActivity::class.java.name, app.started()!!.component!!.className)
    }
}
