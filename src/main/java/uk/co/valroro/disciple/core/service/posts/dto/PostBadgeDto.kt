/*
 * Pairs a post id with the list of badges attached to that post.
 */
package uk.co.valroro.disciple.core.service.posts.dto

import uk.co.valroro.disciple.core.kernel.model.value.Badge

data class PostBadgeDto(val postId: String, val badges: List<Badge>)
