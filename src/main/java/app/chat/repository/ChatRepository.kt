/*
 * Contract for a live-stream chat: callers connect to a stream and disconnect from it, send
 * messages, start listening for push messages, and observe the connection state and the message
 * list as streams.
 */
package app.chat.repository

import app.chat.repository.model.ChatMessage
import app.chat.repository.model.ChatState
import app.mobile.common.layers.domain.result.Result
import common.data.DataResult
import io.reactivex.Observable
import uk.co.valroro.disciple.core.kernel.model.value.BasicError

interface ChatRepository {

    fun connect(livestreamId: String)

    fun disconnect()

    fun getCurrentStreamId(): String?

    fun sendMessage(message: String): Observable<Result<BasicError, Boolean>>

    fun getStateStream(): Observable<ChatState>

    fun getMessagesStream(): Observable<DataResult<ChatMessage>>

    fun subscribeToPubnub()
}
