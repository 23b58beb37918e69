package app.friends.graph

import i.c.i_2
import app.mobile.common.layers.domain.result.Result
import app.mobile.common.layers.domain.services.friends.FriendsGraphApi
import uk.co.valroro.disciple.backend.service.friendsandfollowings.FriendsAndFollowingsServiceRetrofit
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.friendsandfollowings.dto.FriendsDto

/**
 * Each endpoint has its own pair of mapper objects, but their bodies are identical. Changing
 * success or error handling means editing all three pairs.
 */
class FriendsGraphRemoteRepository constructor(private val retrofit: FriendsAndFollowingsServiceRetrofit) : FriendsGraphApi {

    // Each call wraps the response in a success result and any failure in an error result
    override fun getFollowedUsers(userId: Long) : i_2<Result<BasicError, FriendsDto>>{
        return retrofit
                .getFollowedUsers(userId)
                .G(FollowedUsersSuccessMapper)
                .M(FollowedUsersErrorMapper)

    }

    override fun getFollowingUsers(userId: Long) : i_2<Result<BasicError, FriendsDto>>{
        return retrofit
                .getFollowingUsers(userId)
                .G(FollowingUsersSuccessMapper)
                .M(FollowingUsersErrorMapper)

    }

    /**
     * nextPage takes a URL rather than a userId. It returns the same FriendsDto type as the
     * first-page calls.
     */
    override fun nextPage(url: String) : i_2<Result<BasicError, FriendsDto>>{
        return retrofit
                .nextPage(url)
                .G(NextPageSuccessMapper)
                .M(NextPageErrorMapper)

    }

}
