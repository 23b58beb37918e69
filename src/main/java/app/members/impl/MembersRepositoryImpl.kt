/*
 * Turns the members service's replies into domain results for member lists, membership requests,
 * member search and joining or leaving groups. Each method calls one MembersService method and
 * sets the threads it runs on. Most list calls then chain a private mapper and an error handler. A
 * mapper turns a Success that holds a response DTO into a PagedList: it converts each item through
 * MembersMapper and takes the next page url from the DTO's pagination data. A Result.Error passes
 * through unchanged. The error handler comes last, so a Throwable from the service or from a
 * mapper ends the stream with one Failure instead of an onError.
 */
package app.members.impl

import android.annotation.SuppressLint
import app.mobile.common.layers.domain.result.Result
import app.config.domain.common.list.model.PagedList
import app.members.impl.mapper.MembersMapper
import app.service.members.MembersService
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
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

/**
 * Silences Android lint's warning about ignored Rx return values. None of the methods shown
 * subscribes; each returns its chain for the caller to subscribe to.
 */
@SuppressLint("CheckResult")
class MembersRepositoryImpl(
    private val membersService: MembersService
) : MembersRepository {

    /**
     * A null token asks for the first page, any other is the url of the next one. Only
     * SearchMembersMapper is applied, and no error handler is attached.
     */
    override fun searchMembers(param: MembersSearchParam, token: String?): Single<MembersSearchResponse> =
        membersService.searchMembers(param, token ?: "members/search").map(SearchMembersMapper())

    /**
     * The last handler turns any Throwable into Result.Failure, while the mapper before it hands on
     * the service's Failure and maps a Success.
     */
    override fun getGroupAdminMembers(groupKey: String): Observable<Result<BasicError, PagedList<Friend>>> =
        membersService.getGroupAdminMembers(groupKey)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map(GroupAdminMembersMapper())
            .onErrorReturn(GroupAdminMembersErrorHandler())

    /**
     * This has the same chain shape as getGroupAdminMembers. The work is subscribed to and
     * observed on the io scheduler, so callers that touch views must switch threads themselves.
     * nextPage goes to the service untouched.
     */
    override fun getNextMembersPage(nextPage: String): Observable<Result<BasicError, PagedList<Friend>>> =
        membersService.getNextMembersPage(nextPage)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map(NextMembersPageMapper())
            .onErrorReturn(NextMembersPageErrorHandler())

    /**
     * userId.toLong() runs when this method is called, not on subscribe. A non-numeric id throws
     * NumberFormatException straight to the caller rather than into the stream: "42" becomes 42L,
     * while "abc" throws. The service's Result is returned with no mapper or handler, so a
     * Throwable reaches the subscriber as onError.
     */
    override fun declineMembershipRequest(
        groupId: String,
        userId: String
    ): Observable<Result<BasicError, Boolean>> =
        membersService.declineMembershipRequest(groupId, userId.toLong())
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())

    /**
     * The mapper and handler here behave like those of the group admin list. A failure carries a
     * BasicError built with no arguments.
     */
    override fun getPostLikedMembers(postId: String): Observable<Result<BasicError, PagedList<Friend>>> =
        membersService.getPostLikedMembers(postId)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map(PostLikedMembersMapper())
            .onErrorReturn(PostLikedMembersErrorHandler())

    /**
     * Differs from the other Friend list calls only in its error handler, which keeps the
     * Throwable inside the BasicError so the cause stays available to the caller.
     */
    override fun getGroupMembers(groupKey: String): Observable<Result<BasicError, PagedList<Friend>>> =
        membersService.getGroupMembers(groupKey)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map(GroupMembersMapper())
            .onErrorReturn(GroupMembersErrorHandler())

    /**
     * Items go through MembersMapper.toGroupMembershipRequest, and the next url comes from
     * metaPagination rather than meta.
     */
    override fun getNextGroupMembershipRequestsPage(nextPage: String): Observable<Result<BasicError, PagedList<GroupMembershipRequest>>> =
        membersService.getNextGroupMembershipPage(nextPage)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map(NextGroupMembershipRequestsMapper())
            .onErrorReturn(NextGroupMembershipRequestsErrorHandler())

    /**
     * Takes no key; otherwise the io scheduling, mapping and error handling match the other member
     * lists.
     */
    override fun getAppNewMembers(): Observable<Result<BasicError, PagedList<Friend>>> =
        membersService.getAppNewMembers()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map(AppNewMembersMapper())
            .onErrorReturn(AppNewMembersErrorHandler())

    /**
     * The handler discards the Throwable, so every failure of this call looks the same to the
     * caller.
     */
    override fun getGroupNewMembers(groupKey: String): Observable<Result<BasicError, PagedList<Friend>>> =
        membersService.getGroupNewMembers(groupKey)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map(GroupNewMembersMapper())
            .onErrorReturn(GroupNewMembersErrorHandler())

    /**
     * First page of join requests. Its handler wraps the Throwable, but
     * NextGroupMembershipRequestsErrorHandler for later pages does not, so the same failure
     * carries a cause or not depending on which page failed.
     */
    override fun getGroupMembershipRequests(groupKey: String): Observable<Result<BasicError, PagedList<GroupMembershipRequest>>> =
        membersService.getGroupMembershipRequests(groupKey)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map(GroupMembershipRequestsMapper())
            .onErrorReturn(GroupMembershipRequestsErrorHandler())

    /**
     * Event members arrive as a GetMembersResponseDto, so the mapping steps are the same as for
     * group members.
     */
    override fun getEventMembers(eventId: String): Observable<Result<BasicError, PagedList<Friend>>> =
        membersService.getEventMembers(eventId)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map(EventMembersMapper())
            .onErrorReturn(EventMembersErrorHandler())


    /**
     * Only subscribeOn is set, so results arrive on whichever thread the service emits on. No
     * mapper or handler is attached, so a Throwable reaches the subscriber as onError. groupId may
     * be null and goes to the service as given.
     */
    override fun cancelMembershipRequest(groupId: String?): Observable<Result<BasicError, Any>> =
        membersService.cancelMembershipRequest(groupId)
            .subscribeOn(Schedulers.io())

    /**
     * Same shape as declineMembershipRequest: userId is parsed with toLong() eagerly, and the
     * service's Result comes back unmapped on the io scheduler.
     */
    override fun approveMembershipRequest(
        groupId: String,
        userId: String
    ): Observable<Result<BasicError, Boolean>> = membersService
        .approveMembershipRequest(groupId, userId.toLong())
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())

    /**
     * Unlike the list calls, this Single is observed on the Android main thread, so subscribers
     * can update views directly. It has no error handler, so failures arrive through onError.
     */
    override fun getSearchFilters(): Single<SearchFiltersResponse> =
        membersService.getSearchFilters()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * groupId may be null and body is untyped; both go to the service as given. JoinGroupMapper is
     * attached, but no error handler: a refused join comes back as the service's failure.
     */
    override fun joinGroup(groupId: String?, body: Any): Observable<Result<BasicError, Group>> =
        membersService
            .joinGroup(groupId, body)
            .subscribeOn(Schedulers.io())
            .map(JoinGroupMapper())

    /**
     * Observed on the main thread, like getSearchFilters. Nothing maps or catches the result, so a
     * Throwable reaches the subscriber's onError.
     */
    override fun leaveGroup(groupId: String?): Observable<Result<BasicError, Any>> =
        membersService
            .leaveGroup(groupId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Passes the whole DTO to MembersMapper.toMembersSearchResponse. Because searchMembers has no
     * handler, any exception thrown there becomes the Single's error.
     */
    private class SearchMembersMapper :
        Function<SearchMembersResponseDto, MembersSearchResponse> {
        override fun apply(data: SearchMembersResponseDto): MembersSearchResponse =
            MembersMapper.toMembersSearchResponse(data)
    }

    /**
     * Converts one page of admins. For example, a Success whose DTO holds three users and a set
     * meta.next yields a PagedList of three Friends in the same order, with that url as
     * nextPageUrl.
     */
    private class GroupAdminMembersMapper :
        Function<Result<BasicError, GetMembersResponseDto>, Result<BasicError, PagedList<Friend>>> {
        override fun apply(membersDto: Result<BasicError, GetMembersResponseDto>): Result<BasicError, PagedList<Friend>> {
            // The service's Failure is handed on as it is; a Success is mapped.
            if (membersDto is Result.Error) return membersDto
            // !! throws NullPointerException if a non-error Result holds no value. Inside map that
            // exception becomes a stream error, which GroupAdminMembersErrorHandler then turns
            // into a Failure.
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
     * Sits after map, so it catches both service errors and exceptions thrown by the mapper. The
     * Throwable is discarded, and onErrorReturn completes the stream after emitting this one
     * Failure.
     */
    private class GroupAdminMembersErrorHandler :
        Function<Throwable, Result<BasicError, PagedList<Friend>>> {
        override fun apply(e: Throwable): Result<BasicError, PagedList<Friend>> {
            return Result.Failure(BasicError())
        }
    }

    /**
     * Same steps as GroupAdminMembersMapper. Each endpoint has its own copy, so a change to how
     * pages are built must be repeated in every mapper of this shape.
     */
    private class NextMembersPageMapper :
        Function<Result<BasicError, GetMembersResponseDto>, Result<BasicError, PagedList<Friend>>> {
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
     * Emits a Failure with no cause and then completes, so a failed next page cannot be told apart
     * by error type.
     */
    private class NextMembersPageErrorHandler :
        Function<Throwable, Result<BasicError, PagedList<Friend>>> {
        override fun apply(e: Throwable): Result<BasicError, PagedList<Friend>> {
            return Result.Failure(BasicError())
        }
    }

    /**
     * A post with no likes gives an empty users list, which yields a Success holding an empty
     * PagedList, not a Failure.
     */
    private class PostLikedMembersMapper :
        Function<Result<BasicError, GetMembersResponseDto>, Result<BasicError, PagedList<Friend>>> {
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
        Function<Throwable, Result<BasicError, PagedList<Friend>>> {
        override fun apply(e: Throwable): Result<BasicError, PagedList<Friend>> {
            return Result.Failure(BasicError())
        }
    }

    /**
     * Its input and output types match GroupAdminMembersMapper, so the two are interchangeable in
     * a chain.
     */
    private class GroupMembersMapper :
        Function<Result<BasicError, GetMembersResponseDto>, Result<BasicError, PagedList<Friend>>> {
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
     * One of only two handlers that pass e into BasicError; all the others build BasicError() and
     * lose the cause.
     */
    private class GroupMembersErrorHandler :
        Function<Throwable, Result<BasicError, PagedList<Friend>>> {
        override fun apply(e: Throwable): Result<BasicError, PagedList<Friend>> {
            return Result.Failure(BasicError(e))
        }
    }

    /**
     * Same steps as GroupMembershipRequestsMapper. It reads groupMembershipRequests and
     * metaPagination.next instead of users and meta.next.
     */
    private class NextGroupMembershipRequestsMapper :
        Function<Result<BasicError, GroupMembershipRequestResponseDto>, Result<BasicError, PagedList<GroupMembershipRequest>>> {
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

    /**
     * Drops the Throwable, unlike GroupMembershipRequestsErrorHandler for the first page.
     */
    private class NextGroupMembershipRequestsErrorHandler :
        Function<Throwable, Result<BasicError, PagedList<GroupMembershipRequest>>> {
        override fun apply(e: Throwable): Result<BasicError, PagedList<GroupMembershipRequest>> {
            return Result.Failure(BasicError())
        }
    }

    /**
     * Like the other Friend list mappers, it keeps the order of users and sets nextPageUrl only
     * from meta.next.
     */
    private class AppNewMembersMapper :
        Function<Result<BasicError, GetMembersResponseDto>, Result<BasicError, PagedList<Friend>>> {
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
     * Also catches a NullPointerException from the !! in AppNewMembersMapper, turning it into the
     * same Failure as a network error.
     */
    private class AppNewMembersErrorHandler :
        Function<Throwable, Result<BasicError, PagedList<Friend>>> {
        override fun apply(e: Throwable): Result<BasicError, PagedList<Friend>> {
            return Result.Failure(BasicError())
        }
    }

    private class GroupNewMembersMapper :
        Function<Result<BasicError, GetMembersResponseDto>, Result<BasicError, PagedList<Friend>>> {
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
        Function<Throwable, Result<BasicError, PagedList<Friend>>> {
        override fun apply(e: Throwable): Result<BasicError, PagedList<Friend>> {
            return Result.Failure(BasicError())
        }
    }

    /**
     * An exception thrown by MembersMapper.toFriend for any single user fails the whole page,
     * which EventMembersErrorHandler then reports as one Failure.
     */
    private class EventMembersMapper :
        Function<Result<BasicError, GetMembersResponseDto>, Result<BasicError, PagedList<Friend>>> {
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
     * Like the other handlers that build BasicError(), it gives the caller no cause to inspect.
     */
    private class EventMembersErrorHandler :
        Function<Throwable, Result<BasicError, PagedList<Friend>>> {
        override fun apply(e: Throwable): Result<BasicError, PagedList<Friend>> {
            return Result.Failure(BasicError())
        }
    }


    /**
     * Builds the first page of join requests. An empty groupMembershipRequests list yields a
     * Success with an empty PagedList, not a Failure.
     */
    private class GroupMembershipRequestsMapper :
        Function<Result<BasicError, GroupMembershipRequestResponseDto>, Result<BasicError, PagedList<GroupMembershipRequest>>> {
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

    private class GroupMembershipRequestsErrorHandler :
        Function<Throwable, Result<BasicError, PagedList<GroupMembershipRequest>>> {
        override fun apply(e: Throwable): Result<BasicError, PagedList<GroupMembershipRequest>> {
            // Keeps e as the cause, so a caller can tell a parsing exception from a network one.
            return Result.Failure(BasicError(e))
        }
    }

    /**
     * joinGroup attaches no error handler after this mapper, so an exception from toGroup or from
     * the !! below reaches the subscriber as onError instead of a Failure.
     */
    private class JoinGroupMapper :
        Function<Result<BasicError, GroupJoinRequestDto>, Result<BasicError, Group>> {
        override fun apply(joinGroupResponse: Result<BasicError, GroupJoinRequestDto>): Result<BasicError, Group> {
            if (joinGroupResponse is Result.Error) return joinGroupResponse
            // getOrNull() without !! leaves value nullable. A missing value makes both safe calls
            // below yield null, which then fails at groupDto!!.
            val value = joinGroupResponse.getOrNull()
            // The group comes from the pending membership request if there is one, else from the membership
            val groupDto = value?.groupMembershipRequest?.group ?: value?.groupMembership

            // !! throws when a successful answer carries neither a membership request nor a
            // membership.
            return Result.Success(data = MembersMapper.toGroup(groupDto!!))
        }
    }
}
