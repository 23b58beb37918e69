// Stand-in for the realtime messaging broker, a hosted service that can't be had: an in-process
// publish/subscribe broker. The backend stand-in and the app, which share the process, publish to
// it; each message goes at once, in the publisher's thread, to every current subscriber of its
// channel.
package uk.co.valroro.disciple.backend.broker

import java.io.Closeable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object MessageBroker {

    private val listeners = ConcurrentHashMap<String, CopyOnWriteArrayList<(String) -> Unit>>()

    /** Delivers the channel's messages to the listener until the returned handle is closed. */
    fun subscribe(channel: String, listener: (String) -> Unit): Closeable {
        listeners.computeIfAbsent(channel) { CopyOnWriteArrayList() } += listener
        return Closeable { listeners[channel]?.remove(listener) }
    }

    fun publish(channel: String, message: String) {
        listeners[channel]?.forEach { it(message) }
    }
}
