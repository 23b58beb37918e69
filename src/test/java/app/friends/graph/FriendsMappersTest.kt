package app.friends.graph

import app.friends.account.FriendAccountErrorMapper
import app.friends.account.FriendAccountSuccessMapper
import app.mobile.common.layers.domain.result.Result
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import uk.co.valroro.disciple.core.service.friendaccount.dto.FriendResponseDto
import uk.co.valroro.disciple.core.service.friendsandfollowings.dto.FriendsDto

class FriendsMappersTest {

    @Test
    fun successesPassTheDtoUnchanged() {
        val friends = FriendsDto()
        for (mapper in listOf(FollowedUsersSuccessMapper, FollowingUsersSuccessMapper, NextPageSuccessMapper)) {
            assertSame(friends, mapper.apply(friends).getOrNull())
        }
        val account = FriendResponseDto()
        assertSame(account, FriendAccountSuccessMapper.apply(account).getOrNull())
    }

    @Test
    fun failuresBecomeErrorsWithCodeMinusOne() {
        val failure = IOException("offline")
        for (mapper in listOf(FollowedUsersErrorMapper, FollowingUsersErrorMapper, NextPageErrorMapper)) {
            val error = (mapper.apply(failure) as Result.Error).error
            assertEquals(-1, error.errorCode)
            assertEquals("offline", error.errorMessage)
            assertSame(failure, error.exception)
        }
        // No message at all gives an empty one.
        val error = (FriendAccountErrorMapper.apply(IOException()) as Result.Error).error
        assertEquals("", error.errorMessage)
    }
}
