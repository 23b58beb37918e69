/*
 * The reply for one user's profile, wrapping that user's FriendDto.
 */
package uk.co.valroro.disciple.core.service.friendaccount.dto

import uk.co.valroro.disciple.core.service.conversation.dto.FriendDto

data class FriendResponseDto(
    val user: FriendDto = FriendDto()
)
