/*
 * The reply to a chat session request; the session may be null.
 */
package uk.co.valroro.disciple.core.service.messaging.dto

data class ChatSessionResponseDto(
    val chatSession: ChatSessionDto? = null
)
