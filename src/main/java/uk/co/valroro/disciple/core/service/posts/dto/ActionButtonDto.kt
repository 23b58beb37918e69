/*
 * An action button on a post, with an id and a secret flag; its text, URL and product name may be
 * null.
 */
package uk.co.valroro.disciple.core.service.posts.dto

data class ActionButtonDto(
    val id: Int,
    val text: String?,
    val url: String?,
    val secret: Boolean,
    val productName: String?
)
