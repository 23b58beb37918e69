package app.auth.register

import androidx.fragment.app.FragmentActivity
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import uk.co.valroro.domain.register.FacebookCallbackObserver
import uk.co.valroro.helpers.FacebookHelper

/** Returns the callback manager for the Facebook login flow, or null when Facebook login is not available. */
fun FragmentActivity.observeFacebookCallback(onResult: (LoginResult) -> Unit): CallbackManager? = if (FacebookHelper.isEnabled(this)) {
    val loginManager = LoginManager.getInstance()
    // The caller receives the same callback manager the observer was built with, so both share one
    // flow.
    CallbackManager.Factory.create().also { callbackManager ->
        val observer = FacebookCallbackObserver(loginManager, callbackManager)
        lifecycle.addObserver(observer)
        observer.state.observe(this, ResultObserver(onResult))
    }
} else null
