package app.feature.addcomment

/** What the comments shown belong to. */
enum class CommentSource {
    ARTICLE,
    POST
}
