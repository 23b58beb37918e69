// Stand-in for the AppsFlyer SDK (install attribution and event tracking, an analytics service
// that is not rebuilt): one client that keeps its key and listener and whether tracking started.
package com.appsflyer

import android.app.Application
import android.content.Context

class AppsFlyerLib private constructor() {
    var devKey: String? = null
        private set
    var listener: AppsFlyerConversionListener? = null
        private set
    var tracking = false
        private set

    fun init(devKey: String, listener: AppsFlyerConversionListener?, context: Context): AppsFlyerLib {
        this.devKey = devKey
        this.listener = listener
        return this
    }

    /** Tracks from now on; only a client that init gave a key starts. */
    fun startTracking(application: Application) {
        tracking = devKey != null
    }

    companion object {
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance(): AppsFlyerLib = instance
    }
}
