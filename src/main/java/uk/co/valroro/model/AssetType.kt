package uk.co.valroro.model

/** What a comment is written on: a post, a file of the archive (an article) or another comment. */
enum class AssetType {
    posts,
    files,
    comments
}
