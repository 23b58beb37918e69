package app.mobile.common.layers.domain.services.friends

import app.mobile.common.layers.domain.result.Result
import i.c.i_2
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.friendsandfollowings.dto.FriendsDto

interface FriendsGraphApi {
    fun getFollowedUsers(userId: Long): i_2<Result<BasicError, FriendsDto>>

    fun getFollowingUsers(userId: Long): i_2<Result<BasicError, FriendsDto>>

    fun nextPage(url: String): i_2<Result<BasicError, FriendsDto>>
}
