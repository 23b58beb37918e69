/*
 * Holds a share link's url, which may be null.
 */
package uk.co.valroro.disciple.core.repository.posts.model.entity

class ShareLink(val url: String?)
