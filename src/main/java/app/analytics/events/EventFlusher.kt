package app.analytics.events

/**
 * Sends what is waiting to be sent.
 */
interface EventFlusher {
    fun flush()
}
