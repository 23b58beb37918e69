package shared.app.common.domain.core.service.posts

import app.mobile.common.layers.domain.result.Result
import i.c.i_2
import retrofit2.http.GET
import retrofit2.http.Path
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.posts.dto.PostResponseDto

/** The posts endpoints. */
interface PostsService {

    @GET("posts/{id}")
    fun getPost(@Path("id") id: String): i_2<Result<BasicError, PostResponseDto>>
}
