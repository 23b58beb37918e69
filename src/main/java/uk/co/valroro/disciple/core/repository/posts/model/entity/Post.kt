package uk.co.valroro.disciple.core.repository.posts.model.entity

import uk.co.valroro.disciple.core.kernel.model.entity.Friend

class Post(
    val author: Friend,
    val content: String?
)
