package uk.co.valroro.domain.friendsandfollowers

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.mobile.common.layers.domain.services.friendaccount.FriendAccountRepository
import app.main.core.data.layer.repository.friends.FriendsTracker
import app.mobile.client.domain.core.data.friends.FriendRequestsRepository

/** A user's followers and followed users, one tab each. */
class FriendsPagerFragment : Fragment() {
    lateinit var friendAccountRepository: FriendAccountRepository
    lateinit var friendRequestsRepository: FriendRequestsRepository
    lateinit var friendsTracker: FriendsTracker

    companion object {
        fun createArguments(accountId: Long, username: String, tab: FriendsListType) =
            bundleOf("ARG_ACCOUNT_ID" to accountId, "ARG_USERNAME" to username, "ARG_TAB" to tab)
    }
}
