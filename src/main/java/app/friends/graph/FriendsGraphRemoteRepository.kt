/*
 * Implements FriendsGraphApi by calling FriendsAndFollowingsServiceRetrofit and converting each
 * stream into Results through its own pair of success and error mappers. Because onErrorReturn
 * replaces an error with one error Result and then completes, subscribers see a failed request as
 * a final error Result rather than an onError signal.
 */
package app.friends.graph

import io.reactivex.Observable
import app.mobile.common.layers.domain.result.Result
import app.mobile.common.layers.domain.services.friends.FriendsGraphApi
import uk.co.valroro.disciple.backend.service.friendsandfollowings.FriendsAndFollowingsServiceRetrofit
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.friendsandfollowings.dto.FriendsDto

class FriendsGraphRemoteRepository constructor(private val retrofit: FriendsAndFollowingsServiceRetrofit) : FriendsGraphApi {

    // Each call wraps the response in a success result and any failure in an error result
    override fun getFollowedUsers(userId: Long) : Observable<Result<BasicError, FriendsDto>>{
        return retrofit
                .getFollowedUsers(userId)
                .map(FollowedUsersSuccessMapper)
                .onErrorReturn(FollowedUsersErrorMapper)

    }

    override fun getFollowingUsers(userId: Long) : Observable<Result<BasicError, FriendsDto>>{
        return retrofit
                .getFollowingUsers(userId)
                .map(FollowingUsersSuccessMapper)
                .onErrorReturn(FollowingUsersErrorMapper)

    }

    /**
     * nextPage takes a url string instead of a user id but returns the same Result shape, so a
     * caller can handle later pages exactly like the first page.
     */
    override fun nextPage(url: String) : Observable<Result<BasicError, FriendsDto>>{
        return retrofit
                .nextPage(url)
                .map(NextPageSuccessMapper)
                .onErrorReturn(NextPageErrorMapper)

    }

}
