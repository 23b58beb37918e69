/*
 * Declares the follow lists of a user, both directions, by numeric id, plus a call that loads a
 * further page of either list from a url.
 */
package uk.co.valroro.disciple.backend.service.friendsandfollowings

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Url
import uk.co.valroro.disciple.core.service.friendsandfollowings.dto.FriendsDto

interface FriendsAndFollowingsServiceRetrofit {

    /** The users that this user follows. */
    @GET("users/{id}/followed_users")
    fun getFollowedUsers(@Path("id") userId: Long): Observable<FriendsDto>

    /** The users that follow this user. */
    @GET("users/{id}/following_users")
    fun getFollowingUsers(@Path("id") userId: Long): Observable<FriendsDto>

    /**
     * The url is resolved against the base url, so a full url is used unchanged.
     */
    @GET
    fun nextPage(@Url url: String): Observable<FriendsDto>
}
