package uk.co.valroro.disciple.core.service.posts.dto

import uk.co.valroro.disciple.core.service.common.MetaPaginationDto
import uk.co.valroro.disciple.core.service.conversation.dto.FriendDto
import uk.co.valroro.disciple.core.service.members.dto.GroupDto

/** A post as the server sends it, with the group it was posted in; none for a post outside any group. */
data class PostDto(
    val id: String = "",
    val group: GroupDto? = null,
    val text: String? = null,
    val author: FriendDto = FriendDto(),
    val commentsCount: Int = 0,
    val createdAt: Long = 0
)

data class PostResponseDto(val post: PostDto = PostDto())

/** A page of a wall's posts, newest first. */
data class PostsResponseDto(val posts: List<PostDto> = emptyList(), val meta: MetaPaginationDto = MetaPaginationDto())
