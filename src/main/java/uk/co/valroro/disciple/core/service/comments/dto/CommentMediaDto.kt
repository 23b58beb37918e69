package uk.co.valroro.disciple.core.service.comments.dto

/** An uploaded image or video: type is "image" or "video". */
data class CommentMediaDto(
    val id: String = "",
    val url: String = "",
    val type: String = ""
)
