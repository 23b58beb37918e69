package app.analytics.events;

/**
 * Sends what is waiting to be sent.
 */
public interface EventFlusher {
    void flush();
}
