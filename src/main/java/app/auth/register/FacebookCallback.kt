package app.auth.register

import c.n.d.d_2
import f.g.f_2
import f.g.i0.h_2
import uk.co.valroro.domain.register.FacebookCallbackObserver
import uk.co.valroro.helpers.FacebookHelper

/** Returns the callback manager for the Facebook login flow, or null when Facebook login is not available. */
fun d_2.observeFacebookCallback(onResult: (LoginResult) -> Unit): f_2? = if (FacebookHelper.isEnabled(this)) {
    val loginManager = h_2.e()
    // The caller receives the same callback manager the observer was built with, so both share one
    // flow.
    f_2.a.a().also { callbackManager ->
        val observer = FacebookCallbackObserver(loginManager, callbackManager)
        lifecycle.a(observer)
        observer.state.i(this, ResultObserver(onResult))
    }
} else null
