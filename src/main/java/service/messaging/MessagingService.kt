package service.messaging

import io.reactivex.Observable

/**
 * Realtime messages: what is published on each channel subscribed to arrives on [messages] as the
 * channel's name and the message.
 */
interface MessagingService {

    fun subscribeToChannel(channel: String)

    fun unsubscribeFromChannel(channel: String)

    fun messages(): Observable<Pair<String, String>>

    /** Hands [message] to the listeners of [messages] as if it had come on [channel]. */
    fun deliver(channel: String, message: String)

    fun publish(channel: String, message: String)
}
