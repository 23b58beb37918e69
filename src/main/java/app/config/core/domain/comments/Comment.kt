package app.config.core.domain.comments

import uk.co.valroro.disciple.core.kernel.model.entity.Friend
import uk.co.valroro.disciple.core.repository.stickers.model.Sticker

/**
 * A comment on a post, or a reply to one (parentId names the comment replied to). replies holds
 * the latest replies that came with it; repliesCount counts all of them.
 */
data class Comment(
    val id: String,
    val text: String?,
    val author: Friend,
    val createdAt: Long,
    val isReply: Boolean,
    val parentId: String?,
    val media: List<CommentMedia>,
    val sticker: Sticker?,
    val repliesCount: Int,
    val replies: List<Comment>
)

/** An uploaded image or video shown with a comment: type is "image" or "video". */
data class CommentMedia(val id: String, val url: String, val type: String)
