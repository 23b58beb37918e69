package app.auth.register

import androidx.fragment.app.FragmentActivity
import f.g.f_2
import f.g.i0.h_2
import uk.co.valroro.domain.register.FacebookCallbackObserver
import uk.co.valroro.helpers.FacebookHelper

/** Returns the callback manager for the Facebook login flow, or null when Facebook login is not available. */
fun FragmentActivity.observeFacebookCallback(onResult: (LoginResult) -> Unit): f_2? = if (FacebookHelper.isEnabled(this)) {
    val loginManager = h_2.e()
    // The caller receives the same callback manager the observer was built with, so both share one
    // flow.
    f_2.a.a().also { callbackManager ->
        val observer = FacebookCallbackObserver(loginManager, callbackManager)
        lifecycle.addObserver(observer)
        observer.state.observe(this, ResultObserver(onResult))
    }
} else null
