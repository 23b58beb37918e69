package uk.co.valroro.disciple.core.repository.conversation.model

/**
 * A one-to-one conversation; other is the member who is not the current user.
 */
class Conversation(
    val id: String,
    val other: ConversationMember
)
