package app.members.impl

import android.annotation.SuppressLint
import app.mobile.common.layers.domain.result.Result
import app.config.domain.common.list.model.PagedList
import app.members.impl.mapper.MembersMapper
import app.service.members.MembersService
import i.c.i_2
import i.c.m_2
import i.c.s.f_2
import uk.co.valroro.disciple.core.kernel.model.entity.Friend
import uk.co.valroro.disciple.core.kernel.model.entity.Group
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.members.model.entity.GroupMembershipRequest
import uk.co.valroro.disciple.core.repository.members.model.entity.MembersSearchParam
import uk.co.valroro.disciple.core.repository.members.model.entity.MembersSearchResponse
import uk.co.valroro.disciple.core.service.members.dto.GetMembersResponseDto
import uk.co.valroro.disciple.core.service.members.dto.GroupJoinRequestDto
import uk.co.valroro.disciple.core.service.members.dto.GroupMembershipRequestResponseDto
import uk.co.valroro.disciple.core.service.members.dto.SearchFiltersResponse
import uk.co.valroro.disciple.core.service.members.dto.SearchMembersResponseDto

@SuppressLint("CheckResult")
class MembersRepositoryImpl(
    private val membersService: MembersService
) : MembersRepository {

    /**
     * A null token asks for the first page, any other is the url of the next one. Only
     * SearchMembersMapper is applied, and no error handler is attached.
     */
    override fun searchMembers(param: MembersSearchParam, token: String?): m_2<MembersSearchResponse> =
        membersService.searchMembers(param, token ?: "members/search").e(SearchMembersMapper())

    /**
     * The last handler turns any Throwable into Result.Failure, while the mapper before it hands on
     * the service's Failure and maps a Success.
     */
    override fun getGroupAdminMembers(groupKey: String): i_2<Result<BasicError, PagedList<Friend>>> =
        membersService.getGroupAdminMembers(groupKey)
            .W(i.c.x.a.b())
            .J(i.c.x.a.b())
            .G(GroupAdminMembersMapper())
            .M(GroupAdminMembersErrorHandler())

    override fun getNextMembersPage(nextPage: String): i_2<Result<BasicError, PagedList<Friend>>> =
        membersService.getNextMembersPage(nextPage)
            .W(i.c.x.a.b())
            .J(i.c.x.a.b())
            .G(NextMembersPageMapper())
            .M(NextMembersPageErrorHandler())

    /**
     * userId.toLong() throws NumberFormatException for a non-numeric or empty id before the
     * service is called. No mapper or error handler is attached, so the service's Result passes
     * through unchanged.
     */
    override fun declineMembershipRequest(
        groupId: String,
        userId: String
    ): i_2<Result<BasicError, Boolean>> =
        membersService.declineMembershipRequest(groupId, userId.toLong())
            .W(i.c.x.a.b())
            .J(i.c.x.a.b())

    override fun getPostLikedMembers(postId: String): i_2<Result<BasicError, PagedList<Friend>>> =
        membersService.getPostLikedMembers(postId)
            .W(i.c.x.a.b())
            .J(i.c.x.a.b())
            .G(PostLikedMembersMapper())
            .M(PostLikedMembersErrorHandler())

    override fun getGroupMembers(groupKey: String): i_2<Result<BasicError, PagedList<Friend>>> =
        membersService.getGroupMembers(groupKey)
            .W(i.c.x.a.b())
            .J(i.c.x.a.b())
            .G(GroupMembersMapper())
            .M(GroupMembersErrorHandler())

    override fun getNextGroupMembershipRequestsPage(nextPage: String): i_2<Result<BasicError, PagedList<GroupMembershipRequest>>> =
        membersService.getNextGroupMembershipPage(nextPage)
            .W(i.c.x.a.b())
            .J(i.c.x.a.b())
            .G(NextGroupMembershipRequestsMapper())
            .M(NextGroupMembershipRequestsErrorHandler())

    override fun getAppNewMembers(): i_2<Result<BasicError, PagedList<Friend>>> =
        membersService.getAppNewMembers()
            .W(i.c.x.a.b())
            .J(i.c.x.a.b())
            .G(AppNewMembersMapper())
            .M(AppNewMembersErrorHandler())

    override fun getGroupNewMembers(groupKey: String): i_2<Result<BasicError, PagedList<Friend>>> =
        membersService.getGroupNewMembers(groupKey)
            .W(i.c.x.a.b())
            .J(i.c.x.a.b())
            .G(GroupNewMembersMapper())
            .M(GroupNewMembersErrorHandler())

    override fun getGroupMembershipRequests(groupKey: String): i_2<Result<BasicError, PagedList<GroupMembershipRequest>>> =
        membersService.getGroupMembershipRequests(groupKey)
            .W(i.c.x.a.b())
            .J(i.c.x.a.b())
            .G(GroupMembershipRequestsMapper())
            .M(GroupMembershipRequestsErrorHandler())

    override fun getEventMembers(eventId: String): i_2<Result<BasicError, PagedList<Friend>>> =
        membersService.getEventMembers(eventId)
            .W(i.c.x.a.b())
            .J(i.c.x.a.b())
            .G(EventMembersMapper())
            .M(EventMembersErrorHandler())


    /**
     * groupId may be null and is handed to the service as is. The service's Result is returned
     * without mapping.
     */
    override fun cancelMembershipRequest(groupId: String?): i_2<Result<BasicError, Any>> =
        membersService.cancelMembershipRequest(groupId)
            .W(i.c.x.a.b())

    /**
     * userId.toLong() throws NumberFormatException for a non-numeric or empty id before the
     * service is called. The service's Result is returned without mapping.
     */
    override fun approveMembershipRequest(
        groupId: String,
        userId: String
    ): i_2<Result<BasicError, Boolean>> = membersService
        .approveMembershipRequest(groupId, userId.toLong())
        .W(i.c.x.a.b())
        .J(i.c.x.a.b())

    /**
     * The service's SearchFiltersResponse is returned with no mapping and no error handler.
     */
    override fun getSearchFilters(): m_2<SearchFiltersResponse> =
        membersService.getSearchFilters()
            .i(i.c.x.a.b())
            .f(i.c.p.b.a.a())

    /**
     * groupId may be null and body is untyped; both go to the service as given. JoinGroupMapper is
     * attached, but no error handler: a refused join comes back as the service's failure.
     */
    override fun joinGroup(groupId: String?, body: Any): i_2<Result<BasicError, Group>> =
        membersService
            .joinGroup(groupId, body)
            .W(i.c.x.a.b())
            .G(JoinGroupMapper())

    /**
     * groupId may be null and is passed on unchanged. No mapper is attached, so the service's
     * Result is returned as is.
     */
    override fun leaveGroup(groupId: String?): i_2<Result<BasicError, Any>> =
        membersService
            .leaveGroup(groupId)
            .W(i.c.x.a.b())
            .J(i.c.p.b.a.a())

    /**
     * Delegates wholly to MembersMapper.toMembersSearchResponse and adds no checks of its own.
     */
    private class SearchMembersMapper :
        f_2<SearchMembersResponseDto, MembersSearchResponse> {
        override fun apply(data: SearchMembersResponseDto): MembersSearchResponse =
            MembersMapper.toMembersSearchResponse(data)
    }

    /**
     * Maps a members response to a PagedList of Friend. Users keep their response order, and
     * meta.next is copied as nextPageUrl without checks, so a null or missing next stays as it is.
     * Every other members mapper below repeats this shape.
     */
    private class GroupAdminMembersMapper :
        f_2<Result<BasicError, GetMembersResponseDto>, Result<BasicError, PagedList<Friend>>> {
        override fun apply(membersDto: Result<BasicError, GetMembersResponseDto>): Result<BasicError, PagedList<Friend>> {
            // The service's Failure is handed on as it is; a Success is mapped.
            if (membersDto is Result.Error) return membersDto
            val value = membersDto.getOrNull()!!

            return Result.Success(
                PagedList(
                    data = value.users.map { MembersMapper.toFriend(it) },
                    nextPageUrl = value.meta.next
                )
            )
        }
    }

    /**
     * Every throwable collapses to an empty BasicError, so the cause is dropped. Only
     * GroupMembersErrorHandler and GroupMembershipRequestsErrorHandler keep it.
     */
    private class GroupAdminMembersErrorHandler :
        f_2<Throwable, Result<BasicError, PagedList<Friend>>> {
        override fun apply(e: Throwable): Result<BasicError, PagedList<Friend>> {
            return Result.Failure(BasicError())
        }
    }

    private class NextMembersPageMapper :
        f_2<Result<BasicError, GetMembersResponseDto>, Result<BasicError, PagedList<Friend>>> {
        override fun apply(response: Result<BasicError, GetMembersResponseDto>): Result<BasicError, PagedList<Friend>> {
            if (response is Result.Error) return response
            val value = response.getOrNull()!!

            return Result.Success(
                PagedList(
                    data = value.users.map { MembersMapper.toFriend(it) },
                    nextPageUrl = value.meta.next
                )
            )
        }
    }

    private class NextMembersPageErrorHandler :
        f_2<Throwable, Result<BasicError, PagedList<Friend>>> {
        override fun apply(e: Throwable): Result<BasicError, PagedList<Friend>> {
            return Result.Failure(BasicError())
        }
    }

    private class PostLikedMembersMapper :
        f_2<Result<BasicError, GetMembersResponseDto>, Result<BasicError, PagedList<Friend>>> {
        override fun apply(response: Result<BasicError, GetMembersResponseDto>): Result<BasicError, PagedList<Friend>> {
            if (response is Result.Error) return response
            val value = response.getOrNull()!!

            return Result.Success(
                PagedList(
                    data = value.users.map { MembersMapper.toFriend(it) },
                    nextPageUrl = value.meta.next
                )
            )
        }
    }

    private class PostLikedMembersErrorHandler :
        f_2<Throwable, Result<BasicError, PagedList<Friend>>> {
        override fun apply(e: Throwable): Result<BasicError, PagedList<Friend>> {
            return Result.Failure(BasicError())
        }
    }

    private class GroupMembersMapper :
        f_2<Result<BasicError, GetMembersResponseDto>, Result<BasicError, PagedList<Friend>>> {
        override fun apply(response: Result<BasicError, GetMembersResponseDto>): Result<BasicError, PagedList<Friend>> {
            if (response is Result.Error) return response
            val value = response.getOrNull()!!

            return Result.Success(
                PagedList(
                    data = value.users.map { MembersMapper.toFriend(it) },
                    nextPageUrl = value.meta.next
                )
            )
        }
    }

    /**
     * Unlike most handlers in this class, the throwable is passed into BasicError, so callers can
     * see the cause.
     */
    private class GroupMembersErrorHandler :
        f_2<Throwable, Result<BasicError, PagedList<Friend>>> {
        override fun apply(e: Throwable): Result<BasicError, PagedList<Friend>> {
            return Result.Failure(BasicError(e))
        }
    }

    /**
     * Same shape as the members mappers, but it reads groupMembershipRequests and takes
     * nextPageUrl from metaPagination.next instead of meta.next.
     */
    private class NextGroupMembershipRequestsMapper :
        f_2<Result<BasicError, GroupMembershipRequestResponseDto>, Result<BasicError, PagedList<GroupMembershipRequest>>> {
        override fun apply(response: Result<BasicError, GroupMembershipRequestResponseDto>): Result<BasicError, PagedList<GroupMembershipRequest>> {
            if (response is Result.Error) return response
            val value = response.getOrNull()!!

            return Result.Success(
                PagedList(
                    data = value.groupMembershipRequests.map { MembersMapper.toGroupMembershipRequest(it) },
                    nextPageUrl = value.metaPagination.next
                )
            )
        }
    }

    private class NextGroupMembershipRequestsErrorHandler :
        f_2<Throwable, Result<BasicError, PagedList<GroupMembershipRequest>>> {
        override fun apply(e: Throwable): Result<BasicError, PagedList<GroupMembershipRequest>> {
            return Result.Failure(BasicError())
        }
    }

    private class AppNewMembersMapper :
        f_2<Result<BasicError, GetMembersResponseDto>, Result<BasicError, PagedList<Friend>>> {
        override fun apply(response: Result<BasicError, GetMembersResponseDto>): Result<BasicError, PagedList<Friend>> {
            if (response is Result.Error) return response
            val value = response.getOrNull()!!

            return Result.Success(
                PagedList(
                    data = value.users.map { MembersMapper.toFriend(it) },
                    nextPageUrl = value.meta.next
                )
            )
        }
    }

    private class AppNewMembersErrorHandler :
        f_2<Throwable, Result<BasicError, PagedList<Friend>>> {
        override fun apply(e: Throwable): Result<BasicError, PagedList<Friend>> {
            return Result.Failure(BasicError())
        }
    }

    private class GroupNewMembersMapper :
        f_2<Result<BasicError, GetMembersResponseDto>, Result<BasicError, PagedList<Friend>>> {
        override fun apply(response: Result<BasicError, GetMembersResponseDto>): Result<BasicError, PagedList<Friend>> {
            if (response is Result.Error) return response
            val value = response.getOrNull()!!

            return Result.Success(
                PagedList(
                    data = value.users.map { MembersMapper.toFriend(it) },
                    nextPageUrl = value.meta.next
                )
            )
        }
    }

    private class GroupNewMembersErrorHandler :
        f_2<Throwable, Result<BasicError, PagedList<Friend>>> {
        override fun apply(e: Throwable): Result<BasicError, PagedList<Friend>> {
            return Result.Failure(BasicError())
        }
    }

    private class EventMembersMapper :
        f_2<Result<BasicError, GetMembersResponseDto>, Result<BasicError, PagedList<Friend>>> {
        override fun apply(response: Result<BasicError, GetMembersResponseDto>): Result<BasicError, PagedList<Friend>> {
            if (response is Result.Error) return response
            val value = response.getOrNull()!!

            return Result.Success(
                PagedList(
                    data = value.users.map { MembersMapper.toFriend(it) },
                    nextPageUrl = value.meta.next
                )
            )
        }
    }

    private class EventMembersErrorHandler :
        f_2<Throwable, Result<BasicError, PagedList<Friend>>> {
        override fun apply(e: Throwable): Result<BasicError, PagedList<Friend>> {
            return Result.Failure(BasicError())
        }
    }


    private class GroupMembershipRequestsMapper :
        f_2<Result<BasicError, GroupMembershipRequestResponseDto>, Result<BasicError, PagedList<GroupMembershipRequest>>> {
        override fun apply(response: Result<BasicError, GroupMembershipRequestResponseDto>): Result<BasicError, PagedList<GroupMembershipRequest>> {
            if (response is Result.Error) return response
            val value = response.getOrNull()!!

            return Result.Success(
                PagedList(
                    data = value.groupMembershipRequests.map {
                        MembersMapper.toGroupMembershipRequest(
                            it
                        )
                    },
                    nextPageUrl = value.metaPagination.next
                )
            )
        }
    }

    /**
     * The throwable is kept inside BasicError, matching GroupMembersErrorHandler rather than the
     * other handlers.
     */
    private class GroupMembershipRequestsErrorHandler :
        f_2<Throwable, Result<BasicError, PagedList<GroupMembershipRequest>>> {
        override fun apply(e: Throwable): Result<BasicError, PagedList<GroupMembershipRequest>> {
            return Result.Failure(BasicError(e))
        }
    }

    private class JoinGroupMapper :
        f_2<Result<BasicError, GroupJoinRequestDto>, Result<BasicError, Group>> {
        override fun apply(joinGroupResponse: Result<BasicError, GroupJoinRequestDto>): Result<BasicError, Group> {
            if (joinGroupResponse is Result.Error) return joinGroupResponse
            val value = joinGroupResponse.getOrNull()
            // The group comes from the pending membership request if there is one, else from the membership
            val groupDto = value?.groupMembershipRequest?.group ?: value?.groupMembership

            // !! throws when a successful answer carries neither a membership request nor a
            // membership.
            return Result.Success(data = MembersMapper.toGroup(groupDto!!))
        }
    }
}
