/*
 * Shows members as a two-column grid whose first item spans the full row, fed page by page from
 * the view model's members stream. The first page loads when the view is created with an empty
 * adapter, on pull-to-refresh, and when the filter screen returns OK. Paging and refresh come
 * through base-class hooks. The view model must be reached only after onCreate's injection has
 * filled its provider. The injected filter source supplies the active-filter badge on each resume,
 * and its fields are reset when the fragment is destroyed.
 */
package uk.co.valroro.domain.members.directory

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import javax.inject.Provider
import uk.co.valroro.actionbar.ActionBarSettings
import app.members.directory.MemberDirectoryAdapter
import app.members.directory.MembersDirectoryViewModel
import app.members.filters.FieldSource
import app.members.filters.FiltersDataSource
import app.events.NavigationHandler
import app.di.injection.InjectionHelper
import uk.co.valroro.common.di.ViewModelFactory
import app.snackbar.MessagePresenter
import app.ui.injection.BaseFragment
import app.util.goneIf
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.theme.widget.layout.DRelativeLayout
import uk.co.valroro.theme.widget.progress.DProgressBar
import uk.co.valroro.theme.widget.text.DTextView
import uk.co.valroro.domain.members.filters.FiltersActivity

class MembersDirectoryFragment : BaseFragment() {
    companion object {
        /**
         * Ties the filter button's startActivityForResult call to the check in onActivityResult.
         */
        private const val REQUEST_CODE_FILTER = 2341
    }

    @Inject
    lateinit var viewModelProvider: Provider<MembersDirectoryViewModel>
    /**
     * Lazy so the first access comes after onCreate's inject call; the provider is asked only when
     * the fragment's ViewModel store holds no instance yet.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, ViewModelFactory(viewModelProvider::get)).get(MembersDirectoryViewModel::class.java)
    }

    @Inject
    lateinit var filtersDataSource: FiltersDataSource

    private var messagePresenter: MessagePresenter? = null
    /**
     * Looked up in the activity's views, not this fragment's view, and null until onViewCreated
     * runs.
     */
    private var filtersCountView: TextView? = null

    /**
     * Assigned in onViewCreated; showLoading reads its itemCount, so it must not be called before
     * then.
     */
    private lateinit var adapter: MemberDirectoryAdapter

    // The first item spans both grid columns.
    class MembersSpanSizeLookup(

    ) : GridLayoutManager.SpanSizeLookup() {
        /**
         * With the two spans set in createLayoutManager, position 0 fills a whole row, and
         * positions 1 and 2 then share the next one.
         */
        override fun getSpanSize(position: Int): Int {
            return if (position == 0) {
                2
            } else {
                1
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before anything touches viewModel, whose lazy factory calls the injected
        // provider.
        InjectionHelper.from(this).component().inject(this)
    }

    override fun layoutResId(): Int = R.layout.activity_members_directory

    override fun actionBarSettings(): ActionBarSettings = ActionBarSettings.Default()

    override fun toolbarMenuId(): Int = 8

    /**
     * A GridLayoutManager is a LinearLayoutManager, so the base class's return type still holds.
     */
    override fun createLayoutManager(): LinearLayoutManager {
        val layoutManager = GridLayoutManager(requireContext(), 2)
        layoutManager.spanSizeLookup = MembersSpanSizeLookup()
        layoutManager.orientation = RecyclerView.VERTICAL
        return layoutManager
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        filtersCountView = requireActivity().findViewById(R.id.filtersCount)
        view.findViewById<View>(R.id.btnFilters).setOnClickListener { startActivityForResult(Intent(requireContext(), FiltersActivity::class.java), REQUEST_CODE_FILTER) }

        adapter = MemberDirectoryAdapter(
            owner = viewLifecycleOwner,
            onProfileClicked = { item ->
                val account = accountRepository().currentAccount()
                if (account != null) {
                    // Runs only when there is a current account; both the item key and the account
                    // id are converted with toLong.
                    NavigationHandler(requireActivity()).openOwnAccountOrFriend(item.key.toLong(), account.id.toLong())
                }
            },
            onMessageClicked = { item ->
                viewModel.startConversation(item.key)
            }
        )

        recyclerView?.adapter = adapter

        // Each emission replaces the whole list, stops the swipe indicator, shows the no-results
        // text only for an empty list and ends the loading state.
        viewModel.membersLiveData.observe(viewLifecycleOwner, Observer { members ->
            adapter.submitList(members)
            swipeRefresh?.isRefreshing = false
            view.findViewById<DTextView>(R.id.noResults).goneIf(members.isNotEmpty())

            showLoading(false)
        })

        viewModel.conversationLiveData.observe(viewLifecycleOwner, Observer {
            // Only non-null content opens a chat, using the conversation id and the other user's
            // display name.
            it.getContentIfNotHandled()?.let { conversation ->
                NavigationHandler(requireActivity())
                    .openChat(
                        conversation.id.toLong(),
                        conversation.other.user.displayName
                    )
            }
        })

        viewModel.errorLiveData.observe(viewLifecycleOwner, Observer {
            // Content from the error stream is an id that opens the friend account screen.
            it.getContentIfNotHandled()?.let { friendsAccountsId ->
                NavigationHandler(requireActivity())
                    .startFriendAccountActivity(friendsAccountsId.toLong(), true)
            }
        })

        messagePresenter = MessagePresenter(
            requireContext(),
            view.findViewById<DRelativeLayout>(R.id.swipeContainer),
            activity?.findViewById<View>(R.id.error_snackbar)
        ).apply {
            // Observation is bound to the view lifecycle and stopped explicitly in onDestroyView.
            observeMessages(viewLifecycleOwner, viewModel)
        }

        // The first page is requested here only when adapter.itemCount is 0; otherwise it comes from
        // refresh or a filter result.
        if (adapter.itemCount == 0) {
            viewModel.loadFirstPage()
        }
    }

    override fun onResume() {
        super.onResume()

        // For example, 3 active filters make the badge visible with the text "3", and 0 hides it.
        filtersCountView?.isVisible = filtersDataSource.countActive() > 0
        filtersCountView?.text = filtersDataSource.countActive().toString()
    }

    override fun loadMore() {
        showLoadingMore(true)
        // Uses the smaller load-more indicator, not the full loading state that showLoading
        // controls.
        viewModel.loadNextPage()
    }

    override fun refreshContent() {
        // The full loading state set here is cleared when membersLiveData next emits.
        showLoading(true)
        viewModel.loadFirstPage()
    }

    override fun showLoading(visible: Boolean) {
        super.showLoading(visible)

        // Progress views hide once items are shown or loading has finished.
        view?.findViewById<DProgressBar>(R.id.progressCircularHorizontal)?.run {
            // For example, visible true with 0 items shows the bar, while the same call with 5
            // items hides it.
            goneIf(adapter.itemCount > 0 || !visible)
        }

        view?.findViewById<DTextView>(R.id.progressText)?.goneIf(adapter.itemCount > 0 || !visible)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        messagePresenter?.stopObservingMessages(viewModel)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Filters live in the injected data source, so they are cleared here, hidden ones such as
        // a group's key with them, so that a later directory starts unfiltered.
        filtersDataSource.filters.flatMap { it.fields }.forEach(FieldSource::reset)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, such as a cancel, leaves the current list as it is.
        if (requestCode == REQUEST_CODE_FILTER && resultCode == Activity.RESULT_OK) {
            viewModel.loadFirstPage()
        }
    }
}
