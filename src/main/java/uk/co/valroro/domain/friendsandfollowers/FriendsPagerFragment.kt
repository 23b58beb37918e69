/*
 * Shows the display names of an account's followers or followed users as a plain list, loaded one
 * page at a time. onCreateView picks the account and the first request from the arguments, and
 * hands the request to load. load subscribes on the io scheduler, delivers on the main thread, and
 * appends each page's users both to users and to the adapter. It also records the next page's url,
 * which the scroll listener requests once the last row is on screen; a tap opens the account at
 * the tapped position.
 */
package uk.co.valroro.domain.friendsandfollowers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.di.injection.InjectionHelper
import app.events.NavigationHandler
import app.mobile.common.layers.domain.result.Result
import app.mobile.common.layers.domain.services.friendaccount.FriendAccountRepository
import app.mobile.common.layers.domain.services.friends.FriendsGraphApi
import app.main.core.data.layer.repository.friends.FriendsTracker
import app.mobile.client.domain.core.data.friends.FriendRequestsRepository
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import login.vault.AccountRepository
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.conversation.dto.FriendDto
import uk.co.valroro.disciple.core.service.friendsandfollowings.dto.FriendsDto

/** A user's followers and followed users, one tab each. */
class FriendsPagerFragment : Fragment() {
    /**
     * These are filled by inject in onCreate, so they can be read only from onCreateView on.
     */
    lateinit var friendAccountRepository: FriendAccountRepository
    lateinit var friendRequestsRepository: FriendRequestsRepository
    lateinit var friendsTracker: FriendsTracker
    lateinit var friendsGraphApi: FriendsGraphApi
    lateinit var accountRepository: AccountRepository

    /**
     * Holds every page request of the current view; onDestroyView clears it, so no late page
     * reaches an adapter whose list is gone.
     */
    private val calls = CompositeDisposable()
    /**
     * Kept in the same order as the adapter's rows, which lets a tapped row's position index
     * straight into it.
     */
    private val users = mutableListOf<FriendDto>()

    /** The url of the next page, null while none is to load. */
    private var next: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before onCreateView, which reads accountRepository and friendsGraphApi.
        InjectionHelper.getComponent(this).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A link carries no account: it lists the signed-in member's own.
        val accountId = if (requireArguments().containsKey("ARG_ACCOUNT_ID")) requireArguments().getLong("ARG_ACCOUNT_ID")
        else accountRepository.currentAccount()!!.id.toLong()
        val list = ListView(requireContext())
        val names = ArrayAdapter<String>(list.context, android.R.layout.simple_list_item_1)
        list.adapter = names
        // A recreated view gets a new, empty adapter, so users left from the earlier view must go
        // for positions to keep matching rows.
        users.clear()
        // Relies on users and the adapter holding the same rows: both are appended together in
        // load.
        list.setOnItemClickListener { _, _, position, _ -> NavigationHandler(requireActivity()).startFriendAccountActivity(users[position].id) }
        // Followers are the users following this one.
        load(names, if (requireArguments().getSerializable("ARG_TAB") == FriendsListType.FOLLOWERS) {
            friendsGraphApi.getFollowingUsers(accountId)
        } else {
            friendsGraphApi.getFollowedUsers(accountId)
        })
        list.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) = Unit

            override fun onScroll(view: AbsListView, first: Int, visible: Int, total: Int) {
                // first + visible >= total means the last row is visible; for example first 10,
                // visible 8, total 18 requests the next page. With an empty list, 0 + 0 >= 0 also
                // holds, but next is still null then.
                if (first + visible >= total) next?.let { url -> load(names, friendsGraphApi.nextPage(url)) }
            }
        })
        return list
    }

    private fun load(names: ArrayAdapter<String>, page: Observable<Result<BasicError, FriendsDto>>) {
        // Cleared before subscribing, so the scroll callbacks that fire while this page is in
        // flight find no url and do not request the same page twice. An error result leaves it
        // null, and paging stops.
        next = null
        calls.add(page.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe { result ->
            result.getOrNull()?.let { dto ->
                users += dto.users
                // A null next url from the server ends paging.
                next = dto.meta.next
                names.addAll(dto.users.map { it.displayName })
            }
        })
    }

    override fun onDestroyView() {
        // clear, not dispose, leaves the container usable for the requests of a new view.
        calls.clear()
        super.onDestroyView()
    }

    companion object {
        /**
         * The keys match those read in onCreateView; the tab is stored as the Serializable enum it
         * is compared against.
         */
        fun createArguments(accountId: Long, username: String, tab: FriendsListType) =
            bundleOf("ARG_ACCOUNT_ID" to accountId, "ARG_USERNAME" to username, "ARG_TAB" to tab)
    }
}
