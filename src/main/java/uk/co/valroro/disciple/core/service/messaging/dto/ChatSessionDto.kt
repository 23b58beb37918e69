/*
 * A chat session, known only by its numeric id.
 */
package uk.co.valroro.disciple.core.service.messaging.dto

data class ChatSessionDto(
    val id: Long = 0
)
