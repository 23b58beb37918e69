package uk.co.valroro.disciple.core.kernel.model.entity

/**
 * A friend request between two users; the status is the server's, "pending" until answered.
 */
class FriendRequest(
    val status: String?,
    val sender: Friend?,
    val receiver: Friend?
)
