package app.friends.account

import i.c.s.f_2
import app.mobile.common.layers.domain.result.Result
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.friendaccount.dto.FriendResponseDto

object FriendAccountErrorMapper : f_2<Throwable, Result<BasicError, FriendResponseDto>> {
    override fun apply(throwable: Throwable): Result<BasicError, FriendResponseDto> {
        // Every failure gets code -1. A null localizedMessage falls back to an empty string, and
        // the Throwable is kept.
        val error = BasicError(-1, throwable.localizedMessage ?: "", throwable)
        return Result.Error(error)
    }
}
