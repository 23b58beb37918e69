package app.mobile.common.shared.core.util.logging

/** Hands each line to the remote log's [logger], while [enabled]. */
class PaperTrailAppender(private val logger: FilterItem, private val enabled: Boolean) : Appender {
    override fun append(priority: Int, tag: String, message: String, throwable: Throwable?) {
        if (enabled) logger.log(priority, tag, message + (throwable?.let { " $it" } ?: ""))
    }
}
