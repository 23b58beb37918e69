/*
 * Implements the article search screen. The query and session id come from the fragment arguments.
 * The repositories are injected and passed into a lazily built SearchArticlesViewModel. The view
 * model's articles and owned products feed ArticlesAdapter. Every query change or submit stores
 * the text and calls search. Tapping an article leads to the paywall, a purchase sheet or the
 * article itself. Injection in onCreate must happen before the view model is first touched,
 * because its factory reads the injected fields.
 */
package uk.co.valroro.domain.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import javax.inject.Inject
import uk.co.valroro.activity.BaseActionBarActivity
import app.analytics.events.AnalyticsEvents
import uk.co.valroro.bildetbandendgb.R
import common.data.DataResult
import uk.co.valroro.data.core.repository.archive.ArchiveRepository
import app.config.data.repository.conversations.ConversationRepository
import app.client.core.data.source.repository.groups.GroupsRepository
import uk.co.valroro.disciple.core.repository.hashtags.HashtagsRepository
import uk.co.valroro.data.core.service.billing.BillingService
import app.ui.dialog.ArticleActionsSheet
import app.ui.dialog.Callback
import app.ui.dialog.PurchaseDialogConstants
import uk.co.valroro.disciple.core.repository.archive.model.ArchiveItem
import uk.co.valroro.disciple.core.service.subscription.dto.OwnedProductsDto
import uk.co.valroro.domain.paywall.PurchaseActivityV2
import uk.co.valroro.feature.articles.ArticlesAdapter
import uk.co.valroro.feature.articles.SearchArticlesViewModel
import uk.co.valroro.common.di.ViewModelFactory
import uk.co.valroro.kernel.extensions.component
import app.events.NavigationHandler
import app.search.BaseSearchFragment

class SearchArticlesFragment : BaseSearchFragment() {
    /**
     * Created with the fragment, and articleClick receives the item, owned products and
     * subscription flag for each tap.
     */
    val adapter = ArticlesAdapter(this::articleClick)
    /**
     * The current search text; an empty string when the argument is absent, and later put back
     * into the SearchView by onCreateOptionsMenu.
     */
    private var query = ""

    @Inject
    lateinit var hashtagsRepository: HashtagsRepository
    @Inject
    lateinit var groupsRepository: GroupsRepository
    @Inject
    lateinit var archiveRepository: ArchiveRepository
    @Inject
    lateinit var conversationRepository: ConversationRepository
    @Inject
    lateinit var billingService: BillingService
    @Inject
    lateinit var postTracker: AnalyticsEvents

    /**
     * Lazy so the factory runs only after injection; using it before onCreate would hit
     * uninitialized lateinit fields.
     */
    private val viewModel: SearchArticlesViewModel by lazy {
        val factory = ViewModelFactory {
            SearchArticlesViewModel(
                hashtagsRepository,
                groupsRepository,
                conversationRepository,
                archiveRepository,
                billingService,
                resources
            )
        }
        ViewModelProviders.of(this, factory).get(SearchArticlesViewModel::class.java)
    }

    companion object {
        /**
         * Returns the argument Bundle, not a fragment; its keys must match the ones read in
         * onCreate.
         */
        fun newInstance(query: String?, sessionId: String) =
            Bundle().apply {
                putString("ARG_QUERY", query)
                putString("ARG_SESSION_ID", sessionId)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component()
            .inject(this)
        query = arguments?.getString("ARG_QUERY") ?: ""
        arguments?.getString("ARG_SESSION_ID")
    }

    override fun onResume() {
        super.onResume()
        // Re-checked on every resume, so the list reflects access gained while the screen was
        // hidden.
        adapter.canAccess = accessChecker.hasAccess()
        viewModel.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Assumes the host is a BaseActionBarActivity; this seeds owned products until the
        // ownedProducts observer delivers.
        adapter.initialOwnedProducts = (activity as BaseActionBarActivity).getOwnedProducts()
        getRecyclerView()!!.adapter = adapter

        viewModel.articles.observe(viewLifecycleOwner, Observer {
            // Every emission is submitted as Fresh, which replaces the Cached list that loadMore
            // shows.
            adapter.submitResult(DataResult.Fresh(it))
        })
        viewModel.ownedProducts.observe(viewLifecycleOwner, Observer {
            adapter.ownedProducts = it
        })
        // Starts the first search with the argument query, even when it is empty.
        onQueryTextChange(query)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        getSearchView()?.apply {

            // Show suggestions even before any text is typed
            getSearchAutoComplete(this)?.apply {
                threshold = 0
            }

            // Passing false fills in the text without submitting it. The fragment's query: the
            // view's own is empty here.
            setQuery(this@SearchArticlesFragment.query, false)
        }
    }

    private fun articleClick(
        archiveItem: ArchiveItem,
        ownedProducts: OwnedProductsDto,
        isSubscribed: Boolean
    ) {
        val sessionId = getSessionId()

        postTracker.trackSearchArticleClick(
            sessionId,
            archiveItem.id,
            viewModel.query.value ?: "null"
        )

        val requiresMembership = archiveItem.premiumOnly
        // A null or empty productName means no separate purchase is needed.
        val requiresPurchase = !TextUtils.isEmpty(archiveItem.productName)
        val isAlreadyPurchased = subscriptionChecker.canAccess(archiveItem, ownedProducts)

        // Membership is checked first. For example, a premiumOnly item that also has a product
        // name, opened by a non-subscriber, shows the paywall even if it was bought.
        if (requiresMembership && !isSubscribed) {
            (activity as BaseActionBarActivity).showPaywall()
            return
        }
        if (requiresPurchase && !isAlreadyPurchased) {
            showArticleOptions(archiveItem)
            return
        }

        downloadArticleFile(archiveItem)
    }

    private fun downloadArticleFile(archiveItem: ArchiveItem) {
        // Requires archiveItem.file to be non-null; the !! throws otherwise.
        NavigationHandler(requireActivity())
            .openArticle(
                articleId = archiveItem.file!!.id,
                isUpdating = false,
                shareTitle = archiveItem.name,
                sessionId = getSessionId()
            )
    }

    fun showArticleOptions(archiveItem: ArchiveItem) {
        ArticleActionsSheet.newInstance(archiveItem).apply {
            show(this@SearchArticlesFragment.requireActivity().supportFragmentManager, PurchaseDialogConstants.tag)
            // After the sheet's action runs, access is re-checked and the results are refreshed.
            setCallback(object : Callback {
                override fun execute() {
                    adapter.canAccess = accessChecker.hasAccess()
                    viewModel.refresh()
                }
            })
        }
    }

    /**
     * If user can load more data, then typically do next page fetch. We check #canLoadMore()
     * with view model to ensure we only try to load more data when it makes sense.
     */
    override fun loadMore() {
        // Skips the request while a first load or a next-page load is in flight, or when the view
        // model reports no further pages.
        if (!adapter.isLoading() && !adapter.isLoadingMore() && viewModel.canLoadMore()) {
            // Resubmits the items already shown as Cached, so they stay visible until the next
            // page arrives through the articles observer.
            adapter.submitResult(DataResult.Cached(adapter.currentItems()))

            viewModel.fetchNextPage()
        }
    }

    /**
     * Stores the query and starts a search with it.
     */
    override fun onQueryTextChange(query: String?) {
        // A null query is ignored. Each keystroke stores the text and starts a new search.
        query?.let {
            this.query = it
            viewModel.search(it)
        }
    }

    /**
     * Stores the query and starts a search with it.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        query?.let {
            this.query = it
            viewModel.search(it)
        }
        // Returning true marks the submit as handled by this fragment.
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // An OK result must carry extras; the !! on data and extras throws when they are missing.
        if (resultCode == Activity.RESULT_OK &&
            data!!.extras!!.getBoolean(PurchaseActivityV2.purchaseResultKey)
        ) {
            // Sets access to true directly after a successful purchase instead of asking
            // accessChecker.
            adapter.canAccess = true
            adapter.reload()
        }
    }

    override fun getHintResId(): Int {
        return R.string.search_articles_hint
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_search_members
    }

    override fun shouldAutoFocus(): Boolean {
        return false
    }
}
