/*
 * Converts messaging DTOs into list-ready ChatMessage values, turning a null username or message
 * into empty text.
 */
package app.chat.repository.mapper

import app.chat.repository.model.ChatMessage
import uk.co.valroro.disciple.core.service.messaging.dto.ChatMessageDto

object ChatMapper {

    fun toChatMessage(dto: ChatMessageDto): ChatMessage =
        ChatMessage(dto.id, dto.username.orEmpty(), dto.message.orEmpty())
}
