package app.mobile.common.shared.core.util.logging

import android.util.Log

/**
 * The app's log: hands each line to the attached appenders, or to logcat while none is attached.
 */
object Logger {

    private var appenders: List<Appender> = emptyList()

    /** The logger itself, for callers that reach it as an instance. */
    @JvmStatic
    val instance: Logger get() = this

    @JvmStatic
    fun attach(vararg appenders: Appender) {
        this.appenders = appenders.toList()
    }

    @JvmStatic
    fun d(tag: String, message: String?) = write(Log.DEBUG, tag, message, null)

    @JvmStatic
    fun log(tag: String, message: String?) = write(Log.DEBUG, tag, message, null)

    @JvmStatic
    fun e(tag: String, message: String?, throwable: Throwable? = null) = write(Log.ERROR, tag, message, throwable)

    private fun write(priority: Int, tag: String, message: String?, throwable: Throwable?) {
        val text = message.orEmpty()
        if (appenders.isEmpty()) Log.println(priority, tag, text + (throwable?.let { "\n" + Log.getStackTraceString(it) } ?: ""))
        appenders.forEach { it.append(priority, tag, text, throwable) }
    }
}

/** Where the logger writes a line: logcat, a remote log, ... */
interface Appender {
    fun append(priority: Int, tag: String, message: String, throwable: Throwable?)
}
