/*
 * Describes the members and groups endpoints for Retrofit, which builds the calls from the
 * annotations. Most calls return an Observable of Result with BasicError; searchMembers and
 * getSearchFilters return a Single of the bare response. Paging works by passing the url from one
 * page into the matching getNext call, and group membership requests are listed, approved,
 * declined, cancelled, joined or left through the groups paths.
 */
package app.service.members

import app.mobile.common.layers.domain.result.Result
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.members.model.entity.MembersSearchParam
import uk.co.valroro.disciple.core.service.members.dto.GetMembersResponseDto
import uk.co.valroro.disciple.core.service.members.dto.GroupDto
import uk.co.valroro.disciple.core.service.members.dto.GroupJoinRequestDto
import uk.co.valroro.disciple.core.service.members.dto.GroupMembershipRequestResponseDto
import uk.co.valroro.disciple.core.service.members.dto.SearchFiltersResponse
import uk.co.valroro.disciple.core.service.members.dto.SearchMembersResponseDto

/**
 * The members and groups endpoints. A group is named by its key or its id; a next page's url
 * comes from the previous page's meta.next.
 */
interface MembersService {

    /**
     * No path in the annotation: the whole address comes from url, and param is sent as the
     * request body.
     */
    @POST
    fun searchMembers(@Body param: MembersSearchParam, @Url url: String): Single<SearchMembersResponseDto>

    /**
     * Unlike most calls here, the response is not wrapped in Result.
     */
    @GET("members/search_filters")
    fun getSearchFilters(): Single<SearchFiltersResponse>

    @GET("members/new")
    fun getAppNewMembers(): Observable<Result<BasicError, GetMembersResponseDto>>

    @GET
    fun getNextMembersPage(@Url nextPage: String): Observable<Result<BasicError, GetMembersResponseDto>>

    @GET("groups/{group}")
    fun getGroup(@Path("group") groupKey: String): Observable<Result<BasicError, GroupDto>>

    @GET("groups/{group}/admins")
    fun getGroupAdminMembers(@Path("group") groupKey: String): Observable<Result<BasicError, GetMembersResponseDto>>

    @GET("groups/{group}/members")
    fun getGroupMembers(@Path("group") groupKey: String): Observable<Result<BasicError, GetMembersResponseDto>>

    @GET("groups/{group}/members/new")
    fun getGroupNewMembers(@Path("group") groupKey: String): Observable<Result<BasicError, GetMembersResponseDto>>

    @GET("posts/{id}/likes")
    fun getPostLikedMembers(@Path("id") postId: String): Observable<Result<BasicError, GetMembersResponseDto>>

    @GET("events/{id}/members")
    fun getEventMembers(@Path("id") eventId: String): Observable<Result<BasicError, GetMembersResponseDto>>

    @GET("groups/{group}/membership_requests")
    fun getGroupMembershipRequests(@Path("group") groupKey: String): Observable<Result<BasicError, GroupMembershipRequestResponseDto>>

    @GET
    fun getNextGroupMembershipPage(@Url nextPage: String): Observable<Result<BasicError, GroupMembershipRequestResponseDto>>

    /**
     * The user id is a Long and is written into the path as its decimal text.
     */
    @POST("groups/{group}/membership_requests/{user}/approve")
    fun approveMembershipRequest(@Path("group") groupId: String, @Path("user") userId: Long): Observable<Result<BasicError, Boolean>>

    /**
     * Declining is a DELETE on the same per-user request path that approve posts to.
     */
    @DELETE("groups/{group}/membership_requests/{user}")
    fun declineMembershipRequest(@Path("group") groupId: String, @Path("user") userId: Long): Observable<Result<BasicError, Boolean>>

    @DELETE("groups/{group}/membership_request")
    fun cancelMembershipRequest(@Path("group") groupId: String?): Observable<Result<BasicError, Any>>

    /**
     * body is serialized by the configured converter whatever its type.
     */
    @POST("groups/{group}/membership")
    fun joinGroup(@Path("group") groupId: String?, @Body body: Any): Observable<Result<BasicError, GroupJoinRequestDto>>

    @DELETE("groups/{group}/membership")
    fun leaveGroup(@Path("group") groupId: String?): Observable<Result<BasicError, Any>>
}
