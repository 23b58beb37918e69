package uk.co.valroro.disciple.core.service.comments.dto

/** A new comment: its text, the ids of media uploaded for it and a sticker, any of them. */
data class CreateCommentRequestDto(
    val text: String? = null,
    val mediaIds: List<String> = emptyList(),
    val stickerId: String? = null
)
