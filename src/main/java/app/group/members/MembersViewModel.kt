/*
 * Keeps one page list of members and one of group membership requests in LiveData, and exposes
 * both merged into one display list. Each load method subscribes to a repository stream and passes
 * the Result to handle: an error goes to messagePipe, and a page goes into friendsPages or
 * requestPages. The next-page methods append to what is stored, using the stored nextPageKey.
 * Group requests come first; once the request list reports no next page key, the group's members
 * are loaded. Each plain friend load posts a whole page, so it replaces whatever an earlier friend
 * load stored.
 */
package app.group.members

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.config.core.common.LiveDataUtils
import app.mobile.common.layers.domain.result.Result
import app.messaging.MessagePipe
import app.config.domain.common.list.model.PagedList
import app.members.impl.MembersRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import uk.co.valroro.disciple.core.kernel.model.entity.Friend
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.members.model.entity.GroupMembershipRequest

class MembersViewModel(val messagePipe: MessagePipe, private val membersRepository: MembersRepository) {
    private val friendsPages = MutableLiveData<PagedList<Friend>>()
    private val requestPages = MutableLiveData<PagedList<GroupMembershipRequest>>()

    /**
     * Recomputed by FriendsMerger.combine from both sources, which accepts null for either one,
     * for example before its first load.
     */
    val items: LiveData<ArrayList<MemberListEntry>> =
            LiveDataUtils.merge(requestPages, friendsPages, FriendsMerger::combine)

    fun loadAppNewFriends() {
        membersRepository.getAppNewMembers()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                result.handle(
                        { messagePipe.emitError(it) },
                        { friendsPages.postValue(it) })
            }
    }

    fun loadEventFriends(eventId: String) {
        membersRepository.getEventMembers(eventId)
            .subscribe {
            result ->
                result.handle(
                        { messagePipe.emitError(it) },
                        { friendsPages.postValue(it) })
            }
    }

    fun loadGroupFriends(groupId: String) {
        membersRepository.getGroupMembers(groupId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
            result.handle(
                    { messagePipe.emitError(it) },
                    { friendsPages.postValue(it) })
        }
    }

    fun loadGroupNewFriends(groupId: String) {
        membersRepository.getGroupNewMembers(groupId)
            .subscribe { result -> result.handle({ messagePipe.emitError(it) }, { friendsPages.postValue(it) }) }
    }

    fun loadAdmins(groupId: String) {
        membersRepository.getGroupAdminMembers(groupId)
            .subscribe { result -> result.handle({ messagePipe.emitError(it) }, { friendsPages.postValue(it) }) }
    }

    fun loadGroupFriendsPage(groupId: String) {
        membersRepository.getGroupMembers(groupId)
            .subscribe {
                result ->
                result.handle(
                        { messagePipe.emitError(it) },
                        { friendsPages.postValue(it) })
            }
    }

    fun loadGroupRequests(groupId: String) {
        membersRepository.getGroupMembershipRequests(groupId)
            .subscribe(GroupRequestObserver(groupId))
    }

    fun loadPostFriends(postId: String) {
        membersRepository.getPostLikedMembers(postId)
            .subscribe { result ->
                result.handle(
                        { messagePipe.emitError(it) },
                        { friendsPages.postValue(it) })
            }
    }

    fun loadGroupFriendsRefresh(groupId: String) {
        membersRepository.getGroupMembers(groupId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                result.handle(
                        { messagePipe.emitError(it) },
                        { friendsPages.postValue(it) })
            }
    }

    fun loadNextFriendsPage() {
        // Does nothing when no page is stored yet or the last page had no nextPageKey; otherwise
        // LiveDataUtils.appendPage appends the fetched page to friendsPages.
        friendsPages.value?.nextPageKey?.let { nextPageKey ->
            membersRepository.getNextMembersPage(nextPageKey)
                .subscribe { result ->
                    result.handle(
                            { messagePipe.emitError(it) },
                            { LiveDataUtils.appendPage(friendsPages, it) })
                }
        }
    }

    fun loadNextRequestsPage(groupId: String) {
        // The same guard applies here; the page observer may then go on to load the group's
        // members.
        requestPages.value?.nextPageKey?.let { nextPageKey ->
            membersRepository.getNextGroupMembershipRequestsPage(nextPageKey)
                .subscribe(GroupRequestPageObserver(groupId))
        }
    }

    fun refreshGroupFriends(groupId: String) {
        // Errors are dropped through NoOpErrorHandler, so a failed refresh leaves the current list
        // as it is.
        membersRepository.getGroupMembers(groupId).subscribe { result ->
            result.handle(NoOpErrorHandler,
                    {
                        val oldItems = friendsPages.value?.items ?: emptyList()
                        val newIds = it.items.map(Friend::id)
                        // Fresh items go first, followed by the old items whose id is not among
                        // them. For example, old [a, b, c] and fresh [b, d] give [b, d, a, c]. The
                        // stored nextPageKey is kept rather than the fresh page's key.
                        friendsPages.postValue(PagedList(it.items + oldItems.filterNot { newIds.contains(it.id) },
                                friendsPages.value?.nextPageKey))
                    })
        }
    }

    fun removeRequest(elementId: String) {
        // Read and set on the main thread, so a removal sees the one before it.
        AndroidSchedulers.mainThread().scheduleDirect {
            val oldItems = requestPages.value?.items ?: emptyList()
            // Drops every request with that id and keeps the stored key; with nothing stored, the
            // result is an empty PagedList with a null key.
            requestPages.value = PagedList(oldItems.filter { it.id != elementId }, requestPages.value?.nextPageKey)
        }
    }

    fun replaceFriend(element: Friend) {
        val oldItems = friendsPages.value?.items ?: emptyList()
        // Swaps each entry whose id matches, in place and keeping order; with no match, the same
        // list is posted again.
        val list = oldItems.map { if (it.id != element.id) it else element }
        friendsPages.postValue(PagedList(list, friendsPages.value?.nextPageKey))
    }

    /**
     * Stores the first request page. A null nextPageKey means all requests fit in that page, so it
     * then loads the group's members, which shows members only after requests are complete.
     */
    private inner class GroupRequestObserver(val groupId: String) : Consumer<Result<BasicError, PagedList<GroupMembershipRequest>>> {
        override fun accept(result: Result<BasicError, PagedList<GroupMembershipRequest>>) {
            result.handle({
                messagePipe.emitError(it)
            }, {
                requestPages.postValue(it)
                if (it.nextPageKey == null) {
                    loadGroupFriendsPage(groupId)
                }
            })
        }
    }

    /**
     * Same as GroupRequestObserver, but appends later request pages and starts the member load
     * after the last one.
     */
    private inner class GroupRequestPageObserver(val groupId: String) : Consumer<Result<BasicError, PagedList<GroupMembershipRequest>>> {
        override fun accept(result: Result<BasicError, PagedList<GroupMembershipRequest>>) {
            result.handle({
                messagePipe.emitError(it)
            }, { page ->
                LiveDataUtils.appendPage(requestPages, page)
                if (page.nextPageKey == null) {
                    loadGroupFriendsPage(groupId)
                }
            })
        }
    }

    private object FriendsMerger {
        /**
         * Builds a flat list: a requests header and one RequestItem per request, then a friends
         * header and one FriendItem per friend. A section whose items are null or empty is left
         * out, header included. For example, 0 requests and 2 friends give [FriendsHeader,
         * FriendItem, FriendItem].
         */
        fun combine(requests: PagedList<GroupMembershipRequest>?, friends: PagedList<Friend>?): ArrayList<MemberListEntry> {
            val list = arrayListOf<MemberListEntry>()
            requests?.items?.takeIf(List<GroupMembershipRequest>::isNotEmpty)
                ?.run {
                    list.add(MemberListEntry.RequestsHeader())
                    list.addAll(this.map(MemberListEntry::RequestItem))
                }
            friends?.items?.takeIf(List<Friend>::isNotEmpty)
                ?.run {
                    list.add(MemberListEntry.FriendsHeader())
                    list.addAll(this.map(MemberListEntry::FriendItem))
                }
            return list
        }
    }

    /**
     * Error callback that discards its argument, passed to handle where failures should change
     * nothing.
     */
    private object NoOpErrorHandler : (BasicError) -> Unit {
        override fun invoke(error: BasicError) {
            //NO OP
        }
    }
}
