package uk.co.valroro.disciple.core.service.friendsandfollowings.dto

import uk.co.valroro.disciple.core.service.common.MetaPaginationDto
import uk.co.valroro.disciple.core.service.conversation.dto.FriendDto

/**
 * One page of a user's followers or followed users.
 */
data class FriendsDto(
    val users: List<FriendDto> = emptyList(),
    val meta: MetaPaginationDto = MetaPaginationDto()
)
