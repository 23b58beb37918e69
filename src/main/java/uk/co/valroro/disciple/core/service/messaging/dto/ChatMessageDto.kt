package uk.co.valroro.disciple.core.service.messaging.dto

/**
 * One live chat message, which the chat mapper turns into a ChatMessage.
 */
data class ChatMessageDto(
    val id: Long = 0,
    val username: String? = null,
    val message: String? = null
)
