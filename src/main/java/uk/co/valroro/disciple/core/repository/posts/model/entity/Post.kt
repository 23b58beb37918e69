package uk.co.valroro.disciple.core.repository.posts.model.entity

import uk.co.valroro.disciple.core.kernel.model.entity.Friend

/** A post on a wall. */
class Post(
    val author: Friend,
    val content: String?,
    val id: String = "",
    val commentsCount: Int = 0
)
