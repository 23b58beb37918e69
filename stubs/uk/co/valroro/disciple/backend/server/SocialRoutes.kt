// Part of the backend stand-in (see BackendServer): a user's profile, followers and followed users.
package uk.co.valroro.disciple.backend.server

import uk.co.valroro.disciple.core.service.friendaccount.dto.FriendResponseDto
import uk.co.valroro.disciple.core.service.friendsandfollowings.dto.FriendsDto

internal fun BackendServer.socialRoutes() {
    val c = community

    fun friends(call: BackendServer.Call, users: List<User>): FriendsDto {
        val (items, meta) = page(call, users)
        return FriendsDto(items.map { c.friendDto(it, call.user) }, meta)
    }

    route("GET", "users/{id}/followed_users") { call -> friends(call, c.followed(c.user(call.param("id").toLong()))) }
    route("GET", "users/{id}/following_users") { call -> friends(call, c.followers(c.user(call.param("id").toLong()))) }
    route("GET", "users/{id}") { call -> FriendResponseDto(c.friendDto(c.user(call.param("id").toLong()), call.user)) }
}
