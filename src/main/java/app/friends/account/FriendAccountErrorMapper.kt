/*
 * Turns any Throwable into an error Result whose BasicError holds code -1, the throwable's
 * localized message (or an empty string when that is null) and the throwable itself.
 */
package app.friends.account

import io.reactivex.functions.Function
import app.mobile.common.layers.domain.result.Result
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.friendaccount.dto.FriendResponseDto

object FriendAccountErrorMapper : Function<Throwable, Result<BasicError, FriendResponseDto>> {
    override fun apply(throwable: Throwable): Result<BasicError, FriendResponseDto> {
        val error = BasicError(-1, throwable.localizedMessage ?: "", throwable)
        return Result.Error(error)
    }
}
