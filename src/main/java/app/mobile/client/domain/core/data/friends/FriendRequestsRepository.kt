package app.mobile.client.domain.core.data.friends

import app.mobile.common.layers.domain.result.Result
import io.reactivex.Observable
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Path
import uk.co.valroro.disciple.core.kernel.model.value.BasicError

interface FriendRequestsRepository {
    /** Emits once the user is no longer a friend; a refused removal emits nothing. */
    fun removeFriend(userId: Long): Observable<Result<BasicError, Any>>

    /** Asks the member for friendship; a refusal comes back as the failure. */
    fun sendFriendRequest(userId: Long): Observable<Result<BasicError, Any>>
}

interface FriendRequestsService {
    @DELETE("friends/{id}")
    fun removeFriend(@Path("id") userId: Long): Observable<Result<BasicError, Any>>

    @POST("friends/{id}/requests")
    fun sendFriendRequest(@Path("id") userId: Long): Observable<Result<BasicError, Any>>
}

class FriendRequestsRepositoryImpl(private val service: FriendRequestsService) : FriendRequestsRepository {
    override fun removeFriend(userId: Long): Observable<Result<BasicError, Any>> =
        service.removeFriend(userId).filter { it is Result.Success }

    override fun sendFriendRequest(userId: Long): Observable<Result<BasicError, Any>> = service.sendFriendRequest(userId)
}
