/*
 * Wraps each FriendsDto from the following-users request, unchanged, in a success Result, pairing
 * with FollowingUsersErrorMapper in FriendsGraphRemoteRepository.
 */
package app.friends.graph

import io.reactivex.functions.Function
import app.mobile.common.layers.domain.result.Result
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.friendsandfollowings.dto.FriendsDto

object FollowingUsersSuccessMapper : Function<FriendsDto, Result<BasicError, FriendsDto>> {
    override fun apply(dto: FriendsDto): Result<BasicError, FriendsDto> {
        return Result.Success<FriendsDto>(dto)
    }
}
