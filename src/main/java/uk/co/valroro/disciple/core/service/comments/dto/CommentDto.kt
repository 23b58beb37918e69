package uk.co.valroro.disciple.core.service.comments.dto

/**
 * A comment or a reply as the server sends it; the comment mapper turns it into a Comment.
 */
class CommentDto
