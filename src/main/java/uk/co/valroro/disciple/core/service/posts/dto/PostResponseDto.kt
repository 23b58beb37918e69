package uk.co.valroro.disciple.core.service.posts.dto

import uk.co.valroro.disciple.core.service.members.dto.GroupDto

/** One post as the server sends it, with the group it was posted in. */
data class PostResponseDto(val post: PostDto)

data class PostDto(val id: String = "", val group: GroupDto? = null)
