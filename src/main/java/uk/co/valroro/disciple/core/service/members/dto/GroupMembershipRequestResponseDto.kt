/*
 * A page of join requests for groups; its paging data sits under metaPagination, not under meta as
 * in the other list replies.
 */
package uk.co.valroro.disciple.core.service.members.dto

import uk.co.valroro.disciple.core.service.common.MetaPaginationDto

data class GroupMembershipRequestResponseDto(
    val groupMembershipRequests: List<GroupMembershipRequestDto> = emptyList(),
    val metaPagination: MetaPaginationDto = MetaPaginationDto()
)
