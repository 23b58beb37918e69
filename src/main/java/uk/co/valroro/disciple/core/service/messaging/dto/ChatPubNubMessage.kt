package uk.co.valroro.disciple.core.service.messaging.dto

/**
 * A chat payload received on a livestream channel.
 */
data class ChatPubNubMessage(
    val message: List<ChatMessageDto> = emptyList()
)
