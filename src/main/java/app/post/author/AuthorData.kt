/*
 * Holds one post author's display fields as an immutable value, which AuthorViewModel builds in
 * setAuthor and publishes through its LiveData.
 */
package app.post.author

import app.image.ImageCache
import org.joda.time.DateTime
import uk.co.valroro.disciple.core.kernel.model.value.Badge

data class AuthorData(
    val authorId: String,
    val name: String,
    val placeHolderId: ImageCache.PlaceHolder,
    val avatar: String?,
    val verified: Boolean,
    val publishedAt: DateTime?,
    val groupName: String?,
    val sponsored: Boolean?,
    val badgesEnabled: Boolean,
    val badges: List<Badge>
)
