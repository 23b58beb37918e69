/*
 * Bridges the broker's per-channel callbacks into one serialized stream. subscribeToChannel
 * registers a callback that pushes channel and message pairs into received, deliver pushes pairs
 * locally, and messages exposes that stream. Because it is a PublishSubject, a listener sees only
 * what arrives after it subscribes.
 */
package service.messaging

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.io.Closeable
import java.util.concurrent.ConcurrentHashMap
import uk.co.valroro.disciple.backend.broker.MessageBroker

/**
 * Messaging over the community's realtime broker. Subscribing twice to a channel keeps one
 * subscription.
 */
class MessagingServiceImpl : MessagingService {

    private val received = PublishSubject.create<Pair<String, String>>().toSerialized()
    private val subscriptions = ConcurrentHashMap<String, Closeable>()

    override fun subscribeToChannel(channel: String) {
        // computeIfAbsent runs the check and the broker subscribe as one atomic step per key, so
        // concurrent calls for one channel subscribe only once.
        subscriptions.computeIfAbsent(channel) {
            MessageBroker.subscribe(channel) { message -> received.onNext(channel to message) }
        }
    }

    override fun unsubscribeFromChannel(channel: String) {
        subscriptions.remove(channel)?.close()
    }

    override fun messages(): Observable<Pair<String, String>> = received

    override fun deliver(channel: String, message: String) = received.onNext(channel to message)

    override fun publish(channel: String, message: String) = MessageBroker.publish(channel, message)
}
