package app.auth.register

import c.q.u

/**
 * Passes every result given to a straight to callback, unchanged.
 */
class ResultObserver(val callback: (LoginResult) -> Unit) : u<LoginResult> {
    override fun a(result: LoginResult) {
        callback(result)
    }
}
