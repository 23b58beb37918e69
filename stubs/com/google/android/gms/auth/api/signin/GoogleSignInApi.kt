// Stand-in for Google sign-in (a sign-in service, not rebuilt). The Google account of this device is
// signedInAccount: the sign-in intent carries it, with the email and the id token only when the
// client's options ask for them, and the host hands the intent back to the activity as the
// result. A result without an account is a cancelled sign-in.
package com.google.android.gms.auth.api.signin

import android.content.Intent
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.Scope
import java.io.Serializable

class GoogleSignInAccount(val email: String?, val displayName: String?, val idToken: String?) : Serializable

class GoogleSignInResult(val signInAccount: GoogleSignInAccount?) {
    val isSuccess: Boolean
        get() = signInAccount != null
}

class GoogleSignInApi internal constructor() {

    /** The Google account signed in on this device, or null. */
    var signedInAccount: GoogleSignInAccount? = null

    fun getSignInIntent(client: GoogleApiClient?): Intent {
        val intent = Intent(SIGN_IN_ACTION)
        val options = client?.options(Auth.GOOGLE_SIGN_IN_API) ?: GoogleSignInOptions.DEFAULT_SIGN_IN
        signedInAccount?.let {
            val email = it.email.takeIf { Scope(GoogleSignInOptions.EMAIL) in options.scopes }
            intent.putExtra(ACCOUNT, GoogleSignInAccount(email, it.displayName, it.idToken.takeIf { options.serverClientId != null }))
        }
        return intent
    }

    fun getSignInResultFromIntent(data: Intent?) = GoogleSignInResult(data?.getSerializableExtra(ACCOUNT) as? GoogleSignInAccount)

    companion object {
        const val SIGN_IN_ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN"
        private const val ACCOUNT = "account"
    }
}
