package app.mobile.common.layers.domain.services.friendaccount

import app.mobile.common.layers.domain.result.Result
import i.c.i_2
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.friendaccount.dto.FriendResponseDto

/** A member's account as a friend sees it; FriendAccountApi is its other name. */
interface FriendAccountRepository {
    fun getFriendAccount(userId: String): i_2<Result<BasicError, FriendResponseDto>>
}

typealias FriendAccountApi = FriendAccountRepository
