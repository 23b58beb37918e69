// Stand-in for Google sign-in's options (a sign-in service, not rebuilt): the scopes asked for and
// the server client id that an id token is asked for.
package com.google.android.gms.auth.api.signin

import com.google.android.gms.common.api.Scope

class GoogleSignInOptions private constructor(val scopes: Set<Scope>, val serverClientId: String?) {

    class Builder(options: GoogleSignInOptions) {
        private val scopes = options.scopes.toMutableSet()
        private var serverClientId = options.serverClientId

        fun requestEmail() = apply { scopes += Scope(EMAIL) }

        fun requestScopes(scope: Scope, vararg scopes: Scope) = apply {
            this.scopes += scope
            this.scopes += scopes
        }

        fun requestIdToken(serverClientId: String) = apply { this.serverClientId = serverClientId }

        fun build() = GoogleSignInOptions(scopes, serverClientId)
    }

    companion object {
        internal const val EMAIL = "email"

        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions(setOf(Scope("openid"), Scope("profile")), null)
    }
}
