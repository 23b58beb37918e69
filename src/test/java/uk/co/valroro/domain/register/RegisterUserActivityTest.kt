/*
 * Tests the sign-up screen against the fake backend with registration enabled. signUpScreen
 * reloads the configuration and opens the screen. fill types an email and a password and presses
 * sign-up, and signInWith presses a social button and answers the started request with a
 * successful result. Outcomes are read from the email field's error, toasts, dialogs, stored
 * sessions, the vault and the class of the next started screen.
 */
package uk.co.valroro.domain.register

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import app.auth.register.RegisterViewModel
import com.facebook.AccessToken
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import uk.co.valroro.activity.MainActivity
import uk.co.valroro.application.AppRule
import uk.co.valroro.application.idle
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.backend.server.SocialProfile

@RunWith(RobolectricTestRunner::class)
class RegisterUserActivityTest {

    @get:Rule
    val app = AppRule()

    /** The sign-up screen of a community that takes sign-ups, once the app has its configuration. */
    private fun signUpScreen(): RegisterUserActivity {
        // The flag is configured, reloaded and idled before the screen opens, so the screen sees
        // registration enabled.
        app.backend.configure("""{"features": {"registration_enabled": true}}""")
        app.app.configurationService.reload()
        idle()
        return app.open(RegisterUserActivity::class.java)
    }

    private fun RegisterUserActivity.fill(email: String, password: String) {
        app.type(this, R.id.reg_email, email)
        app.type(this, R.id.reg_password, password)
        app.press(this, R.id.sign_up_p_sign_up_button)
    }

    /**
     * This is null when the field shows no error.
     */
    private fun RegisterUserActivity.emailError() = findViewById<EditText>(R.id.reg_email).error?.toString()

    /**
     * This is null when no screen has been started.
     */
    private fun startedScreen() = app.started()?.component?.className

    @Test
    fun aBadEmailIsRefusedBeforeAnyCallAndAWrongPasswordIsTold() {
        app.community.addUser("Bo", "bo@example.com", "bo's long password")
        val screen = signUpScreen()

        // An address without a domain is refused by the screen. No session exists afterwards, so
        // no sign-up call went through.
        screen.fill("bo@", "bo's long password")
        assertEquals(screen.getString(R.string.error_message_validate_email), screen.emailError())
        assertTrue(app.community.sessions.isEmpty())

        // A sign-up with a taken email tries to log in with what was typed.
        screen.fill("bo@example.com", "not bo's password")
        // The field error and the toast both report that the log-in with the typed password
        // failed.
        assertEquals(screen.getString(R.string.error_message_login_from_register), screen.emailError())
        assertEquals(screen.getString(R.string.login_email_failed), ShadowToast.getTextOfLatestToast())

        // This switches the screen to log-in mode. The same wrong password now gets the log-in
        // error, and the vault stays empty.
        app.press(screen, R.id.sign_up_p_log_in_button)
        screen.fill("bo@example.com", "not bo's password")
        assertEquals(screen.getString(R.string.error_message_login), screen.emailError())
        assertNull(app.vault.load())

        // The right password logs in and starts the main screen.
        screen.fill("bo@example.com", "bo's long password")
        assertEquals(MainActivity::class.java.name, startedScreen())
    }

    /** Presses the button, and hands the sign-in's answer back to the screen as the device does. */
    private fun RegisterUserActivity.signInWith(button: Int) {
        app.press(this, button)
        // receiveResult needs the exact intent that was started, taken here from the shadow. That
        // same intent also serves as the result data.
        val request = shadowOf(this).nextStartedActivityForResult
        shadowOf(this).receiveResult(request.intent, Activity.RESULT_OK, request.intent)
        idle()
    }

    @Test
    fun facebookAndGoogleSignInTheDevicesUserOrTellWhyNot() {
        val community = app.community
        // Each key is the token string carried by a signed-in account below, and maps to a
        // provider, that provider's user id and an optional email.
        community.socialProfiles["fb-bo"] = SocialProfile("facebook", "f1", "bo@example.com")
        community.socialProfiles["fb-no-email"] = SocialProfile("facebook", "f2", null)
        community.socialProfiles["g-cy"] = SocialProfile("google", "g1", "cy@example.com")
        // This links the existing user to the first Facebook profile, so that profile signs in
        // instead of registering.
        community.addUser("Bo", "bo@example.com").facebookUid = "f1"
        val screen = signUpScreen()
        val facebook = LoginManager.getInstance()

        // With no signed-in user, the login is treated as cancelled.
        facebook.signedInUser = null
        screen.signInWith(R.id.facebook_register_button_text)
        assertEquals(screen.getString(R.string.facebook_login_or_register_user_cancelled), app.dialogMessage())

        facebook.signedInUser = AccessToken("fb-no-email", "f2", "Dee")
        screen.signInWith(R.id.facebook_register_button_text)
        assertEquals(screen.getString(R.string.facebook_register_email_missing), app.dialogMessage())
        // Without an email no user is created, so the community still has only the one user.
        assertEquals(1, community.users.size)

        // Facebook no longer answers for an expired token, so it signs nobody in.
        facebook.signedInUser = AccessToken("fb-bo", "f1", "Bo", isExpired = true)
        screen.signInWith(R.id.facebook_register_button_text)
        assertEquals(screen.getString(R.string.error_message_login_server), app.dialogMessage())

        // The same token, not expired, signs the linked user in.
        facebook.signedInUser = AccessToken("fb-bo", "f1", "Bo")
        screen.signInWith(R.id.facebook_register_button_text)
        assertEquals(MainActivity::class.java.name, startedScreen())

        // Without a Google account, the view model flags a failure, the progress bar is hidden and
        // no screen starts.
        Auth.GoogleSignInApi.signedInAccount = null
        screen.signInWith(R.id.google_register_text)
        assertEquals(true, ViewModelProvider(screen).get(RegisterViewModel::class.java).signInFailedData.value)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.progress_bar_container).visibility)
        assertNull(startedScreen())

        // Someone new to the community signs up with the Google account.
        Auth.GoogleSignInApi.signedInAccount = GoogleSignInAccount("cy@example.com", "Cy", "g-cy")
        screen.signInWith(R.id.google_register_text)
        // The new user stores the Google profile's id, not the token string.
        assertEquals("g1", community.users.single { it.displayName == "Cy" }.googleUid)
        assertEquals(MainActivity::class.java.name, startedScreen())
    }
}
