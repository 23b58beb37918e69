// Part of the backend stand-in (see BackendServer): a group's page, asking for and removing a
// friend, and starting a conversation.
package uk.co.valroro.disciple.backend.server

import uk.co.valroro.disciple.core.service.conversation.dto.ConversationDto

internal fun BackendServer.connectionsRoutes() {
    val c = community

    route("GET", "groups/{group}") { call ->
        val group = c.group(call.param("group"))
        c.groupDto(group, call.user).copy(showAdmins = group.showAdmins, showNewMembers = group.showNewMembers)
    }
    route("DELETE", "friends/{id}") { call ->
        val user = call.signedIn()
        val friend = c.user(call.param("id").toLong())
        if (c.friends(user).none { it.id == friend.id }) throw HttpError(404, "not a friend")
        c.follows -= user.id to friend.id
        c.follows -= friend.id to user.id
        emptyMap<String, Any>()
    }
    route("POST", "friends/{id}/requests") { call ->
        val user = call.signedIn()
        val other = c.user(call.param("id").toLong())
        fun refuse(code: String): Nothing = throw HttpError(422, "the friend request is refused", mapOf("code" to code))
        if (other.id == user.id) refuse("cannot_send_to_itself")
        if (c.friends(user).any { it.id == other.id } || (user.id to other.id) in c.friendRequests || (other.id to user.id) in c.friendRequests) {
            refuse("already_exists")
        }
        c.friendRequests += user.id to other.id
        mapOf("status" to "pending")
    }
    route("POST", "conversations") { call ->
        val user = call.signedIn()
        val others = (call.body(Map::class.java)["user_ids"] as? List<*>).orEmpty().map { c.user((it as Number).toLong()) }
        if (others.isEmpty() || others.any { other -> c.friends(user).none { it.id == other.id } }) {
            throw HttpError(422, "conversations are only between friends")
        }
        val members = others.map { it.id }.toSet() + user.id
        val id = c.conversations.entries.firstOrNull { it.value == members }?.key
            ?: (c.conversations.size + 1).toString().also { c.conversations[it] = members }
        ConversationDto(id, c.friendDto(others.first(), user))
    }
}
