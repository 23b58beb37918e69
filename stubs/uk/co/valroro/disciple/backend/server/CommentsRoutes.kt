// Part of the backend stand-in (see BackendServer): the comments of posts and the replies to them,
// paged by cursor, and the images and videos uploaded for them.
package uk.co.valroro.disciple.backend.server

import java.util.UUID
import uk.co.valroro.disciple.core.service.comments.dto.CommentDto
import uk.co.valroro.disciple.core.service.comments.dto.CommentMediaDto
import uk.co.valroro.disciple.core.service.comments.dto.CommentRepliesResponseDto
import uk.co.valroro.disciple.core.service.comments.dto.CommentsResponseDto
import uk.co.valroro.disciple.core.service.comments.dto.CreateCommentRequestDto
import uk.co.valroro.disciple.core.service.comments.dto.CreateCommentResponseDto
import uk.co.valroro.disciple.core.service.common.MetaPaginationDto
import uk.co.valroro.disciple.core.service.stickers.dto.StickerDto

/** A comment on a post, or a reply (parentId set) to one; ids grow with time. */
class PostComment(
    val id: Long,
    val postId: String,
    val parentId: Long?,
    val authorId: Long,
    var text: String?,
    val mediaIds: List<String>,
    val sticker: StickerDto?,
    val createdAt: Long
)

/** The bytes of an image or a video (type) as its owner uploaded them. */
class Upload(val id: String, val ownerId: Long, val type: String, val name: String, val bytes: ByteArray)

/** How many of its latest replies come with a comment. */
private const val LATEST_REPLIES = 2

internal fun BackendServer.commentsRoutes() {
    val c = community

    fun mediaDto(id: String) = c.uploads.getValue(id).let { CommentMediaDto(it.id, url("uploads/${it.id}"), it.type) }

    fun dto(comment: PostComment, viewer: User?): CommentDto {
        val replies = c.comments.filter { it.parentId == comment.id }
        return CommentDto(
            comment.id.toString(), comment.text, c.friendDto(c.user(comment.authorId), viewer), comment.createdAt,
            comment.parentId?.toString(), comment.mediaIds.map(::mediaDto), comment.sticker, replies.size,
            replies.takeLast(LATEST_REPLIES).map { dto(it, viewer) }
        )
    }

    /**
     * The newest page of the comments before the cursor (a comment id), oldest first; next is the
     * oldest one's id while older ones remain.
     */
    fun commentPage(call: BackendServer.Call, all: List<PostComment>): Pair<List<CommentDto>, MetaPaginationDto> {
        val before = call.query("cursor")?.toLongOrNull() ?: Long.MAX_VALUE
        val older = all.filter { it.id < before }
        val items = older.takeLast(pageSize)
        val next = if (older.size > items.size) items.first().id.toString() else null
        return items.map { dto(it, call.user) } to MetaPaginationDto(next, all.size)
    }

    fun comment(id: String) = c.comments.firstOrNull { it.id.toString() == id } ?: throw HttpError(404, "no such comment")

    route("GET", "posts/{postId}/comments") { call ->
        val (items, meta) = commentPage(call, c.comments.filter { it.postId == call.param("postId") && it.parentId == null })
        CommentsResponseDto(items, meta)
    }
    route("GET", "comments/{id}/replies") { call ->
        val parent = comment(call.param("id"))
        val (items, meta) = commentPage(call, c.comments.filter { it.parentId == parent.id })
        CommentRepliesResponseDto(items, meta)
    }
    route("POST", "comments") { call ->
        val user = call.signedIn()
        if (call.query("owner_id") != user.id.toString()) throw HttpError(403, "a comment is posted by its owner")
        val postId = call.query("post_id") ?: throw HttpError(422, "a comment is on a post", mapOf("post_id" to "can't be blank"))
        val parent = call.query("parent_id")?.takeIf { it.isNotEmpty() }?.let(::comment)
        if (parent != null && (parent.postId != postId || parent.parentId != null)) {
            throw HttpError(422, "a reply answers a comment of the post", mapOf("parent_id" to "is not valid"))
        }
        val body = call.body(CreateCommentRequestDto::class.java)
        if (body.text.isNullOrBlank() && body.mediaIds.isEmpty() && body.stickerId == null) {
            throw HttpError(422, "a comment needs text, media or a sticker", mapOf("text" to "can't be blank"))
        }
        if (body.mediaIds.any { c.uploads[it]?.ownerId != user.id }) throw HttpError(422, "unknown media", mapOf("media_ids" to "is not valid"))
        val sticker = body.stickerId?.let { id ->
            val pack = c.stickerPacks.firstOrNull { pack -> pack.stickers.any { it.id == id } }
                ?: throw HttpError(422, "unknown sticker", mapOf("sticker_id" to "is not valid"))
            if (pack.productName != null && pack.productName !in c.ownedProducts[user.id].orEmpty()) {
                throw HttpError(403, "the sticker's pack is not owned")
            }
            pack.stickers.first { it.id == id }
        }
        val comment = PostComment((c.comments.maxOfOrNull { it.id } ?: 0) + 1, postId, parent?.id, user.id, body.text, body.mediaIds, sticker, c.now())
        c.comments += comment
        CreateCommentResponseDto(dto(comment, user))
    }
    route("PUT", "comments/{id}") { call ->
        val comment = comment(call.param("id"))
        if (comment.authorId != call.signedIn().id) throw HttpError(403, "only its author edits a comment")
        val text = call.body(CreateCommentRequestDto::class.java).text
        if (text.isNullOrBlank() && comment.mediaIds.isEmpty() && comment.sticker == null) {
            throw HttpError(422, "a comment needs text, media or a sticker", mapOf("text" to "can't be blank"))
        }
        comment.text = text
        CreateCommentResponseDto(dto(comment, call.user))
    }
    route("DELETE", "comments/{id}") { call ->
        val user = call.signedIn()
        val comment = comment(call.param("id"))
        if (comment.authorId != user.id) throw HttpError(403, "only its author deletes a comment")
        c.comments.removeAll { it.id == comment.id || it.parentId == comment.id }
        emptyMap<String, Any>()
    }
    route("POST", "uploads") { call ->
        val user = call.signedIn()
        val type = call.query("type")?.takeIf { it == "image" || it == "video" }
            ?: throw HttpError(422, "an upload is an image or a video", mapOf("type" to "is not valid"))
        val upload = Upload(UUID.randomUUID().toString(), user.id, type, call.query("name").orEmpty(), call.request.body.readByteArray())
        c.uploads[upload.id] = upload
        mediaDto(upload.id)
    }
}
