package app.friends.account

import i.c.s.f_2
import app.mobile.common.layers.domain.result.Result
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.friendaccount.dto.FriendResponseDto

/**
 * Stateless object, so one instance serves every call. The DTO is passed on unchanged.
 */
object FriendAccountSuccessMapper : f_2<FriendResponseDto, Result<BasicError, FriendResponseDto>> {
    override fun apply(dto: FriendResponseDto): Result<BasicError, FriendResponseDto> {
        return Result.Success<FriendResponseDto>(dto)
    }
}
