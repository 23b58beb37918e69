// Stand-in for the Facebook SDK's Graph API request (Facebook's servers can't be had): a "me"
// request answers, on the main thread, with the fields asked for of the profile that the token
// stands for (its id and name), or with an error and no data when the token has expired.
package com.facebook

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import org.json.JSONObject

class GraphResponse(val error: FacebookRequestError? = null)

class FacebookRequestError(val exception: FacebookException)

class GraphRequest private constructor(private val accessToken: AccessToken, private val callback: GraphJSONObjectCallback) {

    var parameters: Bundle = Bundle()

    fun interface GraphJSONObjectCallback {
        fun onCompleted(obj: JSONObject?, response: GraphResponse?)
    }

    fun executeAsync() {
        val fields = parameters.getString("fields")?.split(",") ?: listOf("id", "name")
        val profile = mapOf("id" to accessToken.userId, "name" to accessToken.userName).filterKeys { it in fields }
        Handler(Looper.getMainLooper()).post {
            if (accessToken.isExpired) callback.onCompleted(null, GraphResponse(FacebookRequestError(FacebookException("Session has expired"))))
            else callback.onCompleted(JSONObject(profile), GraphResponse())
        }
    }

    companion object {
        @JvmStatic
        fun newMeRequest(accessToken: AccessToken, callback: GraphJSONObjectCallback) = GraphRequest(accessToken, callback)
    }
}
