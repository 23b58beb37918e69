package app.friends.account

import i.c.i_2
import app.mobile.common.layers.domain.result.Result
import app.mobile.common.layers.domain.services.friendaccount.FriendAccountApi
import uk.co.valroro.disciple.backend.service.friendaccount.FriendAccountServiceRetrofit
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.friendaccount.dto.FriendResponseDto

/**
 * Failures reach callers with code -1 from FriendAccountErrorMapper, so callers cannot tell
 * failure kinds apart by code.
 */
class FriendAccountRemoteRepository constructor(private val retrofit: FriendAccountServiceRetrofit) : FriendAccountApi {

    override fun getFriendAccount(userId: String): i_2<Result<BasicError, FriendResponseDto>> {
        // Wrap the response in a success result and any failure in an error result
        return retrofit.getFriendAccount(userId)
                .G(FriendAccountSuccessMapper)
                .M(FriendAccountErrorMapper)
    }
}
