package uk.co.valroro.helpers

import android.app.Activity
import android.content.Context
import com.facebook.login.LoginManager
import uk.co.valroro.bildetbandendgb.R

/**
 * Facebook login is on when the app has a Facebook app id. A log-in asks for the public profile
 * and the email, which the sign-up needs.
 */
object FacebookHelper {

    private val READ_PERMISSIONS = listOf("public_profile", "email")

    @JvmStatic
    fun isEnabled(context: Context): Boolean = context.getString(R.string.facebook_app_id).isNotEmpty()

    @JvmStatic
    fun logIn(activity: Activity) = LoginManager.getInstance().logInWithReadPermissions(activity, READ_PERMISSIONS)
}
