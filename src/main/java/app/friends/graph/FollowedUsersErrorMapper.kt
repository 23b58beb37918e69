/*
 * Converts a failure in the followed-users stream into an error Result whose BasicError has code
 * -1, the localized message (empty when null) and the throwable itself.
 */
package app.friends.graph

import io.reactivex.functions.Function
import app.mobile.common.layers.domain.result.Result
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.friendsandfollowings.dto.FriendsDto

object FollowedUsersErrorMapper : Function<Throwable, Result<BasicError, FriendsDto>> {
    override fun apply(throwable: Throwable): Result<BasicError, FriendsDto> {
        val error = BasicError(-1, throwable.localizedMessage ?: "", throwable)
        return Result.Error(error)
    }
}
