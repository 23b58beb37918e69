/*
 * Implements FriendAccountApi by fetching a friend account through the Retrofit service and
 * reshaping the stream into Results. Each emitted FriendResponseDto passes through
 * FriendAccountSuccessMapper, and an error from the request or the mapping is replaced by one
 * error Result from FriendAccountErrorMapper, after which the stream completes.
 */
package app.friends.account

import io.reactivex.Observable
import app.mobile.common.layers.domain.result.Result
import app.mobile.common.layers.domain.services.friendaccount.FriendAccountApi
import uk.co.valroro.disciple.backend.service.friendaccount.FriendAccountServiceRetrofit
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.friendaccount.dto.FriendResponseDto

class FriendAccountRemoteRepository constructor(private val retrofit: FriendAccountServiceRetrofit) : FriendAccountApi {

    override fun getFriendAccount(userId: String): Observable<Result<BasicError, FriendResponseDto>> {
        // Wrap the response in a success result and any failure in an error result
        return retrofit.getFriendAccount(userId)
                .map(FriendAccountSuccessMapper)
                .onErrorReturn(FriendAccountErrorMapper)
    }
}
