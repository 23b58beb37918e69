// Stand-in for the Taplytics SDK (experiments and event analytics, an analytics service that is
// not rebuilt): once started with a key, each event goes to the log instead of the service.
package com.taplytics.sdk

import android.content.Context
import android.util.Log

object Taplytics {
    var apiKey: String? = null
        private set

    @JvmStatic
    fun startTaplytics(context: Context, apiKey: String) {
        this.apiKey = apiKey
    }

    /** Events before the start are dropped, as nothing would send them. */
    @JvmStatic
    fun logEvent(name: String, value: Number?, metaData: Map<String, Any?>?) {
        if (apiKey != null) Log.d("Taplytics", "$name ${value ?: ""} ${metaData.orEmpty()}")
    }
}
