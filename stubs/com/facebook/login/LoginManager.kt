// Stand-in for the Facebook SDK's login manager (Facebook login is a sign-in service, not rebuilt).
// The Facebook app of this device is signedInUser: a log-in goes out as an activity request that
// carries that user's token, and the host hands it back to the activity as the result, which the
// activity passes to its callback manager and so to the callback registered here: a success with
// the token, or a cancel when nobody is signed in or the result is not OK.
package com.facebook.login

import android.app.Activity
import android.content.Intent
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback

class LoginResult(val accessToken: AccessToken)

class LoginManager private constructor() {

    /** The user signed in to Facebook on this device, or null. */
    var signedInUser: AccessToken? = null

    fun logInWithReadPermissions(activity: Activity, permissions: Collection<String>) {
        val intent = Intent(LOGIN_ACTION).putStringArrayListExtra(PERMISSIONS, ArrayList(permissions))
        signedInUser?.let { intent.putExtra(ACCESS_TOKEN, it) }
        activity.startActivityForResult(intent, REQUEST_CODE)
    }

    /** The stand-in keeps no session of its own, so there is none to end. */
    fun logOut() {}

    fun registerCallback(callbackManager: CallbackManager, callback: FacebookCallback<LoginResult>) =
        callbackManager.registerCallback(REQUEST_CODE) { resultCode, data ->
            val token = data?.getSerializableExtra(ACCESS_TOKEN) as? AccessToken
            if (resultCode == Activity.RESULT_OK && token != null) callback.onSuccess(LoginResult(token)) else callback.onCancel()
        }

    fun unregisterCallback(callbackManager: CallbackManager) = callbackManager.unregisterCallback(REQUEST_CODE)

    companion object {
        const val LOGIN_ACTION = "com.facebook.LOGIN"
        private const val REQUEST_CODE = 0xface
        private const val PERMISSIONS = "permissions"
        private const val ACCESS_TOKEN = "access_token"
        private val instance = LoginManager()

        @JvmStatic
        fun getInstance(): LoginManager = instance
    }
}
