package uk.co.valroro.disciple.core.service.members.dto

/**
 * The answer to a join: a pending request for a group that needs approval, or the membership of
 * the group joined.
 */
data class GroupJoinRequestDto(
    val groupMembershipRequest: GroupMembershipRequestDto? = null,
    val groupMembership: GroupDto? = null
)
