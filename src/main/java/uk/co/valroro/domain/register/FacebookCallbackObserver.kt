/*
 * Turns the Facebook login flow into a LiveData of the app's own login result. The observer must
 * be added to a lifecycle: ON_CREATE registers the callback with the LoginManager and ON_DESTROY
 * unregisters it. A successful login does not post at once. It first fires a profile request built
 * by requestFactory, and that request's callback posts Success or Error. Cancel and login errors
 * post straight away.
 */
package uk.co.valroro.domain.register

import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

internal class FacebookCallbackObserver(
    private val loginManager: LoginManager,
    private val callbackManager: CallbackManager
) : LifecycleObserver {
    private val mutableState = MutableLiveData<app.auth.register.LoginResult>()
    /**
     * A var so another request builder can be swapped in; by default it builds the Graph "me"
     * request for the given token.
     */
    var requestFactory: (
        AccessToken,
        GraphRequest.GraphJSONObjectCallback
    ) -> GraphRequest = { token, callback ->
        GraphRequest.newMeRequest(token, callback)
    }

    val state: LiveData<app.auth.register.LoginResult> = mutableState

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        loginManager.registerCallback(callbackManager, callback)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        loginManager.unregisterCallback(callbackManager)
    }

    /**
     * Built when the object is constructed, so it already exists when onCreate registers it.
     */
    private val callback = object : FacebookCallback<LoginResult> {
        override fun onSuccess(result: LoginResult) {
            val accessToken = result.accessToken
            val request = requestFactory(accessToken) { data, response ->

                val id = data?.opt("id")?.toString() ?: ""
                // A missing or null id or name becomes an empty string rather than null.
                val name = data?.opt("name")?.toString() ?: ""

                // A failed request (an expired token, no network) brings no data but its error.
                mutableState.value = response?.error?.let { app.auth.register.LoginResult.Error(it.exception) } ?: app.auth.register.LoginResult.Success(
                    id = id,
                    name = name,
                    token = accessToken.token
                )
            }
            // The parameters must be set after the request is built and before executeAsync.
            request.parameters = bundleOf("fields" to "id,name,email")
            request.executeAsync()
        }

        override fun onCancel() {
            mutableState.value = app.auth.register.LoginResult.Cancel
        }

        override fun onError(error: FacebookException) {
            mutableState.value = app.auth.register.LoginResult.Error(error)
        }
    }
}
