package app.comments.loader

import app.config.core.domain.comments.Comment
import app.config.core.domain.comments.replies.RepliesPage
import uk.co.valroro.disciple.core.repository.posts.model.value.UploadMediaFile
import uk.co.valroro.disciple.core.service.comments.dto.CreateCommentRequestDto

/** What the user wrote: text, image or video files to upload, a sticker, any of them. */
class CommentInput(
    val text: String?,
    val mediaFiles: List<UploadMediaFile> = emptyList(),
    val stickerId: String? = null
)

/** The ids the server gave the input's uploaded files. */
class UploadedCommentMedia(val mediaIds: List<String>) {

    fun toRequestDto(input: CommentInput) = CreateCommentRequestDto(input.text, mediaIds, input.stickerId)
}

/**
 * A comment just created. For a reply, parentId is the comment answered and repliesPage its
 * replies reloaded (null when that failed).
 */
class CreatedComment(
    val comment: Comment,
    val parentId: Long? = null,
    val hasReplies: Boolean = false,
    val repliesPage: RepliesPage? = null
)
