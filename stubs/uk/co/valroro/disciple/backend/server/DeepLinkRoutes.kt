// Part of the backend stand-in (see BackendServer): a post with the group it was posted in, as the
// app looks it up to open a link to it.
package uk.co.valroro.disciple.backend.server

import uk.co.valroro.disciple.core.service.posts.dto.PostDto
import uk.co.valroro.disciple.core.service.posts.dto.PostResponseDto

internal fun BackendServer.deepLinkRoutes() {
    val c = community

    route("GET", "posts/{id}") { call ->
        val id = call.param("id")
        val groupKey = c.posts[id] ?: throw HttpError(404, "no such post")
        PostResponseDto(PostDto(id, c.groupDto(c.group(groupKey), call.user)))
    }
}
