package uk.co.valroro.disciple.core.kernel.model.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import uk.co.valroro.disciple.core.kernel.model.value.Badge
import uk.co.valroro.disciple.core.kernel.model.value.ImageFromApi
import uk.co.valroro.disciple.core.kernel.model.value.Relationship

/**
 * Another user as lists and profiles show them. The relationship changes in place when the user
 * is unfriended.
 */
@Parcelize
data class Friend(
    val id: String,
    val displayName: String,
    var relationship: Relationship,
    val acceptsFriendRequests: Boolean,
    val verified: Boolean,
    val avatar: ImageFromApi?,
    val friendsCount: Int,
    val followersCount: Int,
    val followedUsersCount: Int,
    val postsCount: Int,
    val badges: List<Badge> = emptyList()
) : Parcelable {
    val isVerified: Boolean
        get() = verified
}
