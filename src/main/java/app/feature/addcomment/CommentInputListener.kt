package app.feature.addcomment

import uk.co.valroro.screen.BackPressHandler

/** The comment input, which the comments list asks to answer or to edit a comment. */
interface CommentInputListener : BackPressHandler {
    /** Starts a reply to the comment commentId by author, under parentId when it is itself a reply. */
    fun replyToComment(parentId: String?, commentId: Long, authorId: Long, author: String)

    /** Starts editing the comment commentId, whose text and mentions are given. */
    fun postComment(parentId: String?, commentId: String, text: CharSequence?, mentions: List<Long>)
}
