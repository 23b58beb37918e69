/*
 * Fetches another user's profile by id in one GET, returning the bare FriendResponseDto.
 */
package uk.co.valroro.disciple.backend.service.friendaccount

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import uk.co.valroro.disciple.core.service.friendaccount.dto.FriendResponseDto

interface FriendAccountServiceRetrofit {

    @GET("users/{id}")
    fun getFriendAccount(@Path("id") userId: String): Observable<FriendResponseDto>
}
