package shared.app.common.domain.core.service.posts

import app.mobile.common.layers.domain.result.Result
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Url
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.groups.model.entity.GroupMembershipRequestsResponse
import uk.co.valroro.disciple.core.service.posts.dto.PostResponseDto
import uk.co.valroro.disciple.core.service.posts.dto.PostsResponseDto

/** The posts endpoints: one post, the pages of the walls, and what a group wall's admins are asked. */
interface PostsService {

    @GET("posts/{id}")
    fun getPost(@Path("id") id: String): Observable<Result<BasicError, PostResponseDto>>

    /**
     * A page of posts by its url: "posts" for every wall the user may read, "groups/{key}/posts",
     * "users/{id}/posts", or the next url that a page gives.
     */
    @GET
    fun getPosts(@Url url: String): Observable<Result<BasicError, PostsResponseDto>>

    /** Refused to members who are no admin of the group. */
    @GET("groups/{group}/membership_requests")
    fun getMembershipRequests(@Path("group") groupKey: String): Observable<Result<BasicError, GroupMembershipRequestsResponse>>
}
