/*
 * The live stream chat's earlier messages, an empty list by default.
 */
package uk.co.valroro.disciple.core.service.messaging.dto

data class ChatHistoryResponseDto(
    val livestreamMessages: List<ChatMessageDto> = emptyList()
)
