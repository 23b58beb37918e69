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

    fun publish(channel: String, message: String)
}
