package app.config.core.domain.comments.replies

import app.config.core.domain.comments.FilterItem

/** A page of the replies to the comment parentId, as rows. */
class RepliesPage(val parentId: String, val item: FilterItem)
