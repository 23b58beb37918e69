package uk.co.valroro.disciple.core.service.members.dto

/** One group as the server sends it. */
data class GroupResponseDto(val group: GroupDto? = null)
