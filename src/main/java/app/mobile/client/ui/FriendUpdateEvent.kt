package app.mobile.client.ui

import uk.co.valroro.disciple.core.kernel.model.entity.Friend

/** Tells that a user's standing to the signed-in user changed. */
data class FriendUpdateEvent(val friend: Friend)
