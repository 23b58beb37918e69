/*
 * A page of members, each a FriendDto, with paging data; meta.next is null on the last page.
 */
package uk.co.valroro.disciple.core.service.members.dto

import uk.co.valroro.disciple.core.service.common.MetaPaginationDto

data class GetMembersResponseDto(
    val users: List<ParticipantDto> = emptyList(),
    val meta: MetaPaginationDto = MetaPaginationDto()
)
