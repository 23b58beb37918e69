/*
 * Wraps a FriendResponseDto, unchanged, in a success Result; used with map so every item the
 * friend account request emits becomes a success.
 */
package app.friends.account

import io.reactivex.functions.Function
import app.mobile.common.layers.domain.result.Result
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.friendaccount.dto.FriendResponseDto

object FriendAccountSuccessMapper : Function<FriendResponseDto, Result<BasicError, FriendResponseDto>> {
    override fun apply(dto: FriendResponseDto): Result<BasicError, FriendResponseDto> {
        return Result.Success<FriendResponseDto>(dto)
    }
}
