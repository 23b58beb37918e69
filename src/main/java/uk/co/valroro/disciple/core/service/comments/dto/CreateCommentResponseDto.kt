/*
 * The reply to a new comment: the comment as the server saved it.
 */
package uk.co.valroro.disciple.core.service.comments.dto

data class CreateCommentResponseDto(
    val comment: CommentDto = CommentDto()
)
