/*
 * One message in a conversation, with its author and send time as text.
 */
package uk.co.valroro.disciple.core.repository.conversation.model

import uk.co.valroro.disciple.core.kernel.model.entity.Friend

data class ConversationMessage(
    val id: String,
    val conversationId: String,
    val content: String,
    val sentAt: String,
    val author: Friend
)
