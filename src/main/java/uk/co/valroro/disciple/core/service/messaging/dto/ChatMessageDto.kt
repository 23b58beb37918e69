package uk.co.valroro.disciple.core.service.messaging.dto

/**
 * One live chat message, which the chat mapper turns into a ChatMessage.
 */
class ChatMessageDto
