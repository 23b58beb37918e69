package uk.co.valroro.analytics

import app.mobile.common.shared.core.util.logging.Logger

/**
 * Logs the app events of one user, such as a completed registration.
 */
class AppEventLogger(private val userId: String) {

    fun logEvent(name: String) = Logger.log(TAG, "$name (user $userId)")

    private companion object {
        const val TAG = "AppEventLogger"
    }
}
