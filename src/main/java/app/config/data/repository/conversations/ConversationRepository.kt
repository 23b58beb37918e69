/*
 * Asks the server for a conversation with the given user ids and turns its reply into a domain
 * Conversation whose member is the other user; the Retrofit service posts the ids in a body map
 * under the key user_ids.
 */
package app.config.data.repository.conversations

import app.members.impl.mapper.MembersMapper
import app.mobile.common.layers.domain.result.Result
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.conversation.model.Conversation
import uk.co.valroro.disciple.core.repository.conversation.model.ConversationMember
import uk.co.valroro.disciple.core.service.conversation.dto.ConversationDto

interface ConversationRepository {
    /** The conversation of the signed-in user with these users, started if there is none yet. */
    fun createConversation(userIds: List<Long>): Observable<Result<BasicError, Conversation>>
}

interface ConversationService {
    @POST("conversations")
    fun createConversation(@Body body: Map<String, @JvmSuppressWildcards List<Long>>): Observable<Result<BasicError, ConversationDto>>
}

class ConversationRepositoryImpl(private val service: ConversationService) : ConversationRepository {
    /**
     * The fold passes a BasicError through as is; a success keeps the DTO's id and maps its other
     * user through MembersMapper.
     */
    override fun createConversation(userIds: List<Long>): Observable<Result<BasicError, Conversation>> =
        service.createConversation(mapOf("user_ids" to userIds)).map { result ->
            result.fold({ Result.Error(it) }, { Result.Success(Conversation(it.id, ConversationMember(MembersMapper.toFriend(it.other)))) })
        }
}
