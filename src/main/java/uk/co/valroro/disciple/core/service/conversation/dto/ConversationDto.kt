package uk.co.valroro.disciple.core.service.conversation.dto

/** A conversation as the server sends it; other is the member who is not the signed-in user. */
data class ConversationDto(val id: String = "", val other: FriendDto = FriendDto())
