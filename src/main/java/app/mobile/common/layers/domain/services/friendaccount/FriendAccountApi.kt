package app.mobile.common.layers.domain.services.friendaccount

import app.mobile.common.layers.domain.result.Result
import io.reactivex.Observable
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.friendaccount.dto.FriendResponseDto

/** A member's account as a friend sees it; FriendAccountApi is its other name. */
interface FriendAccountRepository {
    fun getFriendAccount(userId: String): Observable<Result<BasicError, FriendResponseDto>>
}

typealias FriendAccountApi = FriendAccountRepository
