// Stand-in for the Facebook SDK's Graph API request (Facebook's servers can't be had): a "me"
// request answers, on the main thread, with the fields asked for of the profile that the token
// stands for (its id and name).
package com.facebook

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import org.json.JSONObject

class GraphResponse

class GraphRequest private constructor(private val accessToken: AccessToken, private val callback: GraphJSONObjectCallback) {

    var parameters: Bundle = Bundle()

    fun interface GraphJSONObjectCallback {
        fun onCompleted(obj: JSONObject?, response: GraphResponse?)
    }

    fun executeAsync() {
        val fields = parameters.getString("fields")?.split(",") ?: listOf("id", "name")
        val profile = mapOf("id" to accessToken.userId, "name" to accessToken.userName).filterKeys { it in fields }
        Handler(Looper.getMainLooper()).post { callback.onCompleted(JSONObject(profile), GraphResponse()) }
    }

    companion object {
        @JvmStatic
        fun newMeRequest(accessToken: AccessToken, callback: GraphJSONObjectCallback) = GraphRequest(accessToken, callback)
    }
}
