package uk.co.valroro.disciple.core.service.members.dto

/**
 * A user's request to join a group.
 */
data class GroupMembershipRequestDto(
    val group: GroupDto = GroupDto(),
    val user: ParticipantDto = ParticipantDto()
)
