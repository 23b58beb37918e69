package uk.co.valroro.domain.wall.account

import app.config.core.repository.friend.remote.error.FriendRequestError
import app.profile.ProfileViewModel
import io.reactivex.Observable

/** The profile wall's view model under the name the profile wall gives it. */
typealias AccountWallFragmentV2VM = ProfileViewModel

/** A wall's view model that can ask its member for friendship. */
interface FriendshipRequester {
    fun requestFriendship()

    /** Why the member refused the request, each time one is refused. */
    val friendshipRefusals: Observable<FriendRequestError>
}
