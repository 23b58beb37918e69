/*
 * Declares the member and group operations: searching members, paging through group, event,
 * liked-by and new member lists, handling join requests, and joining or leaving groups. Most list
 * calls return a first page as an Observable of Result, which holds either a BasicError or a
 * PagedList, and separate next-page calls take a page string. Search and filter calls return a
 * Single instead, with no Result wrapper, so their failures arrive as the Single's error.
 */
package app.members.impl

import app.mobile.common.layers.domain.result.Result
import app.config.domain.common.list.model.PagedList
import io.reactivex.Observable
import io.reactivex.Single
import uk.co.valroro.disciple.core.kernel.model.entity.Friend
import uk.co.valroro.disciple.core.kernel.model.entity.Group
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.members.model.entity.GroupMembershipRequest
import uk.co.valroro.disciple.core.repository.members.model.entity.MembersSearchParam
import uk.co.valroro.disciple.core.repository.members.model.entity.MembersSearchResponse
import uk.co.valroro.disciple.core.service.members.dto.SearchFiltersResponse

interface MembersRepository {
    fun searchMembers(param: MembersSearchParam, token: String?): Single<MembersSearchResponse>

    fun getGroupAdminMembers(groupKey: String): Observable<Result<BasicError, PagedList<Friend>>>

    /**
     * Takes the next-page value that a PagedList carries; the mapper fills that value from the
     * response's meta.
     */
    fun getNextMembersPage(nextPage: String): Observable<Result<BasicError, PagedList<Friend>>>

    /**
     * Accepting and declining both need the group and the user, and both report success as a
     * Boolean.
     */
    fun declineMembershipRequest(groupId: String, userId: String): Observable<Result<BasicError, Boolean>>

    fun getPostLikedMembers(postId: String): Observable<Result<BasicError, PagedList<Friend>>>

    fun getGroupMembers(groupKey: String): Observable<Result<BasicError, PagedList<Friend>>>

    fun getNextGroupMembershipRequestsPage(nextPage: String): Observable<Result<BasicError, PagedList<GroupMembershipRequest>>>

    fun getAppNewMembers(): Observable<Result<BasicError, PagedList<Friend>>>

    fun getGroupNewMembers(groupKey: String): Observable<Result<BasicError, PagedList<Friend>>>

    fun getGroupMembershipRequests(groupKey: String): Observable<Result<BasicError, PagedList<GroupMembershipRequest>>>

    fun getEventMembers(eventId: String): Observable<Result<BasicError, PagedList<Friend>>>

    /**
     * Takes a nullable group id and returns Any on success, unlike the accept and decline calls,
     * which return Boolean.
     */
    fun cancelMembershipRequest(groupId: String?): Observable<Result<BasicError, Any>>

    fun approveMembershipRequest(groupId: String, userId: String): Observable<Result<BasicError, Boolean>>

    /**
     * Returns the search filters as the service's response type, with no mapping to app models.
     */
    fun getSearchFilters(): Single<SearchFiltersResponse>

    /**
     * body is typed Any, so its shape is left to the implementation; success gives the joined
     * Group.
     */
    fun joinGroup(groupId: String?, body: Any): Observable<Result<BasicError, Group>>

    fun leaveGroup(groupId: String?): Observable<Result<BasicError, Any>>
}
