package service.messaging

import app.mobile.common.layers.domain.result.Result
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.messaging.dto.ChatHistoryResponseDto
import uk.co.valroro.disciple.core.service.messaging.dto.ChatSessionResponseDto

/**
 * The live chat endpoints. A session is a seat in the chat room of the stream that is on; it is
 * kept by heartbeats.
 */
interface ChatService {

    @POST("chat_sessions")
    fun createChatSession(): Observable<Result<BasicError, ChatSessionResponseDto>>

    @PUT("chat_sessions/{id}/heartbeat")
    fun sendChatHeartbeat(@Path("id") sessionId: Long): Observable<Result<BasicError, Boolean>>

    @GET("livestreams/{id}/messages")
    fun getChatHistory(@Path("id") streamId: String): Observable<Result<BasicError, ChatHistoryResponseDto>>

    @FormUrlEncoded
    @POST("livestreams/{id}/messages")
    fun sendMessage(@Path("id") streamId: String, @Field("message") message: String): Observable<Result<BasicError, Boolean>>
}
