package app.mobile.common.shared.core.util.logging

import android.util.Log
import java.util.logging.Level

/**
 * The remote log's client: each line goes to [logger] as "tag: message", at the level that matches
 * its logcat priority.
 */
class FilterItem(private val logger: java.util.logging.Logger = java.util.logging.Logger.getLogger("papertrail")) {
    fun log(priority: Int, tag: String, message: String) {
        val level = when {
            priority >= Log.ERROR -> Level.SEVERE
            priority == Log.WARN -> Level.WARNING
            priority == Log.INFO -> Level.INFO
            else -> Level.FINE
        }
        logger.log(level, "$tag: $message")
    }
}
