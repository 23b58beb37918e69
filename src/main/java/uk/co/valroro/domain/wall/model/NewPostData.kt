package uk.co.valroro.domain.wall.model

import uk.co.valroro.disciple.core.kernel.model.entity.Group

/** Where a new post goes: the group, none for the combined feed, and the kind of post (0 for text). */
data class NewPostData(val group: Group?, val postType: Int = 0)
