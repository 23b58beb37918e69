package app.members.impl

import app.mobile.common.layers.domain.result.Result
import app.config.domain.common.list.model.PagedList
import i.c.i_2
import i.c.m_2
import uk.co.valroro.disciple.core.kernel.model.entity.Friend
import uk.co.valroro.disciple.core.kernel.model.entity.Group
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.members.model.entity.GroupMembershipRequest
import uk.co.valroro.disciple.core.repository.members.model.entity.MembersSearchParam
import uk.co.valroro.disciple.core.repository.members.model.entity.MembersSearchResponse
import uk.co.valroro.disciple.core.service.members.dto.SearchFiltersResponse

interface MembersRepository {
    fun searchMembers(param: MembersSearchParam, token: String?): m_2<MembersSearchResponse>

    fun getGroupAdminMembers(groupKey: String): i_2<Result<BasicError, PagedList<Friend>>>

    fun getNextMembersPage(nextPage: String): i_2<Result<BasicError, PagedList<Friend>>>

    fun declineMembershipRequest(groupId: String, userId: String): i_2<Result<BasicError, Boolean>>

    fun getPostLikedMembers(postId: String): i_2<Result<BasicError, PagedList<Friend>>>

    fun getGroupMembers(groupKey: String): i_2<Result<BasicError, PagedList<Friend>>>

    fun getNextGroupMembershipRequestsPage(nextPage: String): i_2<Result<BasicError, PagedList<GroupMembershipRequest>>>

    fun getAppNewMembers(): i_2<Result<BasicError, PagedList<Friend>>>

    fun getGroupNewMembers(groupKey: String): i_2<Result<BasicError, PagedList<Friend>>>

    fun getGroupMembershipRequests(groupKey: String): i_2<Result<BasicError, PagedList<GroupMembershipRequest>>>

    fun getEventMembers(eventId: String): i_2<Result<BasicError, PagedList<Friend>>>

    fun cancelMembershipRequest(groupId: String?): i_2<Result<BasicError, Any>>

    fun approveMembershipRequest(groupId: String, userId: String): i_2<Result<BasicError, Boolean>>

    fun getSearchFilters(): m_2<SearchFiltersResponse>

    fun joinGroup(groupId: String?, body: Any): i_2<Result<BasicError, Group>>

    fun leaveGroup(groupId: String?): i_2<Result<BasicError, Any>>
}
