package app.config.core.domain.comments

import app.config.core.domain.posts.CachedPosts

/** Rows to show, with the cursor of the page before them. */
class FilterItem(val rows: MutableList<FilterRow>, val nextCursor: String? = null) {
    var loadedRepliesCount = 0
    var newRepliesCount = 0
}

/** A row of a post's comment list; rows are ordered by sortKey. */
sealed class FilterRow {
    abstract val sortKey: Long?

    class PostRow(val posts: CachedPosts) : FilterRow() {
        override val sortKey: Long? = null
    }

    class CommentRow(val comment: Comment) : FilterRow() {
        override val sortKey: Long get() = comment.createdAt
    }
}
