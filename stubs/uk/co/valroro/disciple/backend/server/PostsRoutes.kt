// Part of the backend stand-in (see BackendServer): the posts of the walls, paged newest first,
// the badges that members earned, and members' avatars.
package uk.co.valroro.disciple.backend.server

import uk.co.valroro.disciple.core.kernel.model.value.BadgesResponse
import uk.co.valroro.disciple.core.service.account.dto.AccountAvatarDto
import uk.co.valroro.disciple.core.service.account.dto.AccountImageVersionDto
import uk.co.valroro.disciple.core.service.posts.dto.PostDto
import uk.co.valroro.disciple.core.service.posts.dto.PostResponseDto
import uk.co.valroro.disciple.core.service.posts.dto.PostsResponseDto

/** A post by a member on a group's wall; ids grow with time. */
class WallPost(val id: Long, val authorId: Long, val groupKey: String, val text: String, val createdAt: Long)

fun Community.addPost(author: User, text: String, group: CommunityGroup? = null): WallPost =
    WallPost((posts.maxOfOrNull { it.id } ?: 0) + 1, author.id, (group ?: feed).key, text, now()).also { posts += it }

/** Public groups' walls are read by anyone, the others by their members. */
private fun canRead(group: CommunityGroup, viewer: User?) =
    group.membershipType == "public" || (viewer != null && viewer.id in group.members)

internal fun BackendServer.postsRoutes() {
    val c = community

    fun groupOf(post: WallPost) = c.group(post.groupKey)

    fun readable(call: BackendServer.Call) = c.posts.filter { canRead(groupOf(it), call.user) }.sortedByDescending { it.id }

    fun dto(post: WallPost, viewer: User?) = PostDto(
        post.id.toString(), c.groupDto(groupOf(post), viewer), post.text, c.friendDto(c.user(post.authorId), viewer),
        c.comments.count { it.postId == post.id.toString() && it.parentId == null }, post.createdAt
    )

    fun posts(call: BackendServer.Call, posts: List<WallPost>): PostsResponseDto {
        val (items, meta) = page(call, posts)
        return PostsResponseDto(items.map { dto(it, call.user) }, meta)
    }

    route("GET", "posts") { call -> posts(call, readable(call)) }
    route("GET", "groups/{group}/posts") { call ->
        val group = c.group(call.param("group"))
        if (!canRead(group, call.user)) throw HttpError(403, "only the group's members read its wall")
        posts(call, readable(call).filter { it.groupKey == group.key })
    }
    route("GET", "users/{id}/posts") { call ->
        val user = c.user(call.param("id").toLong())
        posts(call, readable(call).filter { it.authorId == user.id })
    }
    route("GET", "posts/{id}") { call ->
        val post = c.posts.firstOrNull { it.id.toString() == call.param("id") } ?: throw HttpError(404, "no such post")
        if (!canRead(groupOf(post), call.user)) throw HttpError(403, "only the group's members read its wall")
        PostResponseDto(dto(post, call.user))
    }

    route("GET", "users/{id}/badges") { call -> BadgesResponse(c.badges[c.user(call.param("id").toLong()).id].orEmpty()) }

    // The avatar is kept as an upload; members' lists send it encoded, as the app decodes it.
    route("POST", "account/avatar") { call ->
        val user = call.signedIn()
        val bytes = call.request.body.readByteArray()
        if (bytes.isEmpty()) throw HttpError(422, "an avatar is an image", mapOf("image" to "can't be blank"))
        val upload = Upload((c.uploads.size + 1).toString(), user.id, "image", call.query("name").orEmpty(), bytes)
        c.uploads[upload.id] = upload
        val avatar = AccountAvatarDto(upload.id.toLong(), mapOf("original" to AccountImageVersionDto(baseUrl = url("uploads/${upload.id}"))))
        user.avatar = gson.toJson(avatar)
        avatar
    }
}
