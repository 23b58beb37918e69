package uk.co.valroro.disciple.core.repository.account.model.entity

import uk.co.valroro.disciple.core.service.conversation.dto.FriendDto

/**
 * A new direct message as the server announces it; the author is still the service DTO.
 */
class UserNewMessageNotification(
    val id: String,
    val conversationId: String,
    val content: String,
    val sentAt: String,
    val author: FriendDto
)
