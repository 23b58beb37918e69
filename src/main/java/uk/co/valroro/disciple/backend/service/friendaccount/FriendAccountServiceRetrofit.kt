package uk.co.valroro.disciple.backend.service.friendaccount

import i.c.i_2
import retrofit2.http.GET
import retrofit2.http.Path
import uk.co.valroro.disciple.core.service.friendaccount.dto.FriendResponseDto

interface FriendAccountServiceRetrofit {

    @GET("users/{id}")
    fun getFriendAccount(@Path("id") userId: String): i_2<FriendResponseDto>
}
