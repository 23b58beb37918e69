/*
 * Holds one URL tied to a post id, with a sponsored flag; compared by value.
 */
package app.link

data class ExternalLink(
    val postId: String,
    val url: String,
    val sponsored: Boolean
)
