// Part of the backend stand-in (see BackendServer): a group by its key and a post with its group, as
// the app looks them up to open a link.
package uk.co.valroro.disciple.backend.server

import uk.co.valroro.disciple.core.service.members.dto.GroupResponseDto
import uk.co.valroro.disciple.core.service.posts.dto.PostDto
import uk.co.valroro.disciple.core.service.posts.dto.PostResponseDto

internal fun BackendServer.deepLinkRoutes() {
    val c = community

    route("GET", "groups/{group}") { call -> GroupResponseDto(c.groupDto(c.group(call.param("group")), call.user)) }
    route("GET", "posts/{id}") { call ->
        val id = call.param("id")
        val groupKey = c.posts[id] ?: throw HttpError(404, "no such post")
        PostResponseDto(PostDto(id, c.groupDto(c.group(groupKey), call.user)))
    }
}
