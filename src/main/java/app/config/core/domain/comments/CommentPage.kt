package app.config.core.domain.comments

import uk.co.valroro.disciple.core.service.comments.dto.CommentDto

/**
 * The comments or replies loaded so far, newest page first; nextCursor asks for the page before
 * them (null once none is left), loadedCount counts the last page and totalCount all of them.
 */
class CommentPage(
    val items: MutableList<CommentDto> = mutableListOf(),
    var nextCursor: String? = null,
    var loadedCount: Int = 0,
    var totalCount: Int = 0
) {
    /** How many are still to be loaded. */
    val remainingCount: Int
        get() = (totalCount - items.size).coerceAtLeast(0)
}
