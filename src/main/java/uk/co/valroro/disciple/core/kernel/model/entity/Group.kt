package uk.co.valroro.disciple.core.kernel.model.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import uk.co.valroro.disciple.core.kernel.model.value.MembershipType
import uk.co.valroro.disciple.core.kernel.model.value.UserMembership

/**
 * A group and the signed-in user's place in it. Every field has a default, so a stand-in group
 * (the combined feed) names only what it needs; access and posting default to not allowed.
 */
@Parcelize
data class Group(
    val id: String = "",
    val key: String? = null,
    val entryKey: String? = null,
    val name: String? = null,
    val description: String? = null,
    val membershipType: MembershipType? = null,
    var userMembership: UserMembership? = null,
    val isAccessible: Boolean = false,
    val featured: Boolean = false,
    val canPost: Boolean = false,
    val hideMembers: Boolean = false,
    val showAdmins: Boolean = false,
    val showNewMembers: Boolean = false
) : Parcelable
