/*
 * Builds the domain Comment from a CommentDto, mapping the author through DtoMappers and a
 * sticker, when present, through StickerMapper. Nested replies are mapped recursively with isReply
 * true, so the caller decides isReply only for the outer comment.
 */
package app.comments.loader

import app.config.core.domain.comments.Comment
import app.config.core.domain.comments.CommentMedia
import app.stickers.StickerMapper
import login.vault.mapper.DtoMappers
import uk.co.valroro.disciple.core.service.comments.dto.CommentDto

class CommentMapper {

    fun toComment(dto: CommentDto, isReply: Boolean): Comment = Comment(
        id = dto.id,
        text = dto.text,
        author = DtoMappers.toFriend(dto.author),
        createdAt = dto.createdAt,
        isReply = isReply,
        parentId = dto.parentId,
        media = dto.media.map { CommentMedia(it.id, it.url, it.type) },
        sticker = dto.sticker?.let(StickerMapper::toSticker),
        repliesCount = dto.repliesCount,
        replies = dto.replies.map { toComment(it, true) }
    )
}
