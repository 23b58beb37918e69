package uk.co.valroro.disciple.core.service.comments.dto

import uk.co.valroro.disciple.core.service.conversation.dto.FriendDto
import uk.co.valroro.disciple.core.service.stickers.dto.StickerDto

/**
 * A comment or a reply as the server sends it; the comment mapper turns it into a Comment.
 * createdAt is in epoch milliseconds; replies holds the latest replies, repliesCount all of them.
 */
data class CommentDto(
    val id: String = "",
    val text: String? = null,
    val author: FriendDto = FriendDto(),
    val createdAt: Long = 0,
    val parentId: String? = null,
    val media: List<CommentMediaDto> = emptyList(),
    val sticker: StickerDto? = null,
    val repliesCount: Int = 0,
    val replies: List<CommentDto> = emptyList()
)
