package app.auth.register

import androidx.lifecycle.Observer

/**
 * Passes every result given to onChanged straight to callback, unchanged.
 */
class ResultObserver(val callback: (LoginResult) -> Unit) : Observer<LoginResult> {
    override fun onChanged(result: LoginResult) {
        callback(result)
    }
}
