package uk.co.valroro.disciple.core.service.members.dto

/**
 * A group as the server sends it, with what a Group is made of. membershipType and
 * userMembership are the server's names; layout is "immersive" for an immersive group.
 */
data class GroupDto(
    val id: String = "",
    val key: String? = null,
    val entryKey: String? = null,
    val name: String? = null,
    val description: String? = null,
    val layout: String? = null,
    val membershipType: String? = null,
    val userMembership: String? = null,
    val isAccessible: Boolean = false,
    val featured: Boolean = false,
    val canPost: Boolean = false,
    val hideMembers: Boolean = false,
    val showAdmins: Boolean = false,
    val showNewMembers: Boolean = false
)
