// Stand-in for Google Analytics (play-services-analytics, an analytics service that is not
// rebuilt): one instance per process that keeps whether it runs dry, sending nothing.
package com.google.android.gms.analytics

import android.content.Context

class GoogleAnalytics private constructor(val context: Context) {
    var isDryRunEnabled = false
        private set

    fun setDryRun(dryRun: Boolean) {
        isDryRunEnabled = dryRun
    }

    companion object {
        private var instance: GoogleAnalytics? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): GoogleAnalytics =
            instance?.takeIf { it.context === context.applicationContext }
                ?: GoogleAnalytics(context.applicationContext).also { instance = it }
    }
}
