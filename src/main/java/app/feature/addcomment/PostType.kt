/*
 * Declares PostType, an enum with two kinds: post or article.
 */
package app.feature.addcomment

enum class PostType {
    POST, ARTICLE
}
