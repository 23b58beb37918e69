package uk.co.valroro.domain.wall.account

import app.profile.ProfileViewModel

/** The profile wall's view model under the name the profile wall gives it. */
typealias AccountWallFragmentV2VM = ProfileViewModel

/** A wall's view model that can ask its member for friendship. */
interface FriendshipRequester {
    fun requestFriendship()
}
