package uk.co.valroro.disciple.core.service.conversation.dto

import uk.co.valroro.disciple.core.kernel.model.value.Badge

/**
 * Another user as conversations send them, with the badges they earned. The avatar is an encoded
 * image, decoded when mapped to a Friend.
 */
data class FriendDto(
    val id: Long = 0,
    val displayName: String? = null,
    val relationship: String? = null,
    val acceptsFriendsRequests: Boolean = false,
    val verified: Boolean = false,
    val avatar: String? = null,
    val friendsCount: Int = 0,
    val followersCount: Int = 0,
    val followedUsersCount: Int = 0,
    val postsCount: Int = 0,
    val badges: List<Badge>? = null
)
