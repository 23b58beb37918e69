/*
 * Follows an email sign-up through the name screen. Backend config enables registration, the
 * sign-up creates the user with the typed password, and the name screen proposes a name from the
 * email. It rejects a blank name, then saves a real one and moves on to the main screen.
 * startedScreen reads the class name of the intent app.started() returns, or null when nothing was
 * started, and so tells where each step led.
 */
package uk.co.valroro.domain.account

import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.valroro.activity.MainActivity
import uk.co.valroro.activity.StartupActivity
import uk.co.valroro.application.AppRule
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.domain.register.RegisterUserActivity

@RunWith(RobolectricTestRunner::class)
class UpdateAccountActivityTest {

    @get:Rule
    val app = AppRule()

    private fun startedScreen() = app.started()?.component?.className

    @Test
    fun anEmailSignUpSetsItsNameThenGoesOnToTheMainScreenNowAndOnTheNextStart() {
        app.backend.configure("""{"features": {"registration_enabled": true}}""")
        app.open(StartupActivity::class.java)
        val signUp = app.open(RegisterUserActivity::class.java, app.started()!!)
        app.type(signUp, R.id.reg_email, "dee@example.com")
        app.type(signUp, R.id.reg_password, "a long password")
        app.press(signUp, R.id.sign_up_p_sign_up_button)
        val dee = app.community.users.single { it.email == "dee@example.com" }
        // The server keeps the password exactly as typed.
        assertEquals("a long password", dee.password)
        val screen = app.open(UpdateAccountActivity::class.java, app.started()!!)
        val name = screen.findViewById<EditText>(R.id.update_account_name)
        assertEquals("dee", name.text.toString())

        // A single space counts as blank, so the required error shows, nothing is started and
        // onboarding stays incomplete.
        app.type(screen, R.id.update_account_name, " ")
        app.press(screen, R.id.update_account_save)
        assertEquals(screen.getString(R.string.custom_field_required), name.error?.toString())
        assertNull(startedScreen())
        assertFalse(dee.onboardingCompleted)

        app.type(screen, R.id.update_account_name, "Dee Day")
        app.press(screen, R.id.update_account_save)
        // The name reaches the server's user, and the main screen is started.
        assertEquals("Dee Day", dee.displayName)
        assertEquals(MainActivity::class.java.name, startedScreen())

        // On a later start from the launcher the app goes straight to the main screen.
        app.open(StartupActivity::class.java)
        assertEquals(MainActivity::class.java.name, startedScreen())
    }
}
