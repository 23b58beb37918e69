/*
 * A page of comments with its paging data; either may be null.
 */
package uk.co.valroro.disciple.core.service.comments.dto

import uk.co.valroro.disciple.core.service.common.MetaPaginationDto

data class CommentsResponseDto(
    val comments: List<CommentDto>? = null,
    val meta: MetaPaginationDto? = null
)
