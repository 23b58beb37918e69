/*
 * An Appender that prints through Log.println at the given priority, adding any throwable's stack
 * trace on a new line.
 */
package app.mobile.common.shared.core.util.logging

import android.util.Log

/** Writes each line to logcat. */
class ConsoleAppender : Appender {
    override fun append(priority: Int, tag: String, message: String, throwable: Throwable?) {
        Log.println(priority, tag, message + (throwable?.let { "\n" + Log.getStackTraceString(it) } ?: ""))
    }
}
