/*
 * Models a login outcome as success, cancellation, or an error carrying its cause.
 */
package app.auth.register

sealed class LoginResult {
    data class Success(val id: String, val name: String, val token: String) : LoginResult() {
        /**
         * Rebuilt from id on every read.
         */
        val pictureUrl: String
            get() = "https://graph.facebook.com/$id/picture?type=large"
    }

    object Cancel : LoginResult()
    data class Error(val throwable: Throwable) : LoginResult()
}
