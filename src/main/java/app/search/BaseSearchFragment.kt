/*
 * Runs the shared search screen through the fragment lifecycle in a fixed order. onCreate injects
 * the fields, onCreateView inflates the subclass layout, and onViewCreated wires paging onto the
 * list and rebuilds the toolbar menu by calling onCreateOptionsMenu itself. The search field that
 * onCreateOptionsMenu makes is kept in searchView until onDestroyView clears the menu again.
 * Subclasses supply the layout and hint and override the query and paging hooks, which are no-ops
 * here.
 */
package app.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.subscription.SubscriptionRepository
import app.ui.injection.BaseActivity
import java.util.UUID
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.core.repository.archive.model.ArchiveItem
import uk.co.valroro.disciple.core.service.subscription.dto.OwnedProductsDto
import uk.co.valroro.kernel.PagingScrollListener
import uk.co.valroro.kernel.extensions.injector

/**
 * Base of the search screens: a search field in the activity's toolbar whose text goes to
 * onQueryTextChange and onQueryTextSubmit, and a list (R.id.recycler_view in getLayoutResId())
 * that asks loadMore() for the next page near its end. Every search of one screen shares a
 * session id.
 */
abstract class BaseSearchFragment : Fragment() {

    /**
     * Set by injector.inject in onCreate; calling AccessChecker.hasAccess before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var subscriptionRepository: SubscriptionRepository

    /** Whether the user's subscription opens premium content. */
    inner class AccessChecker {
        /**
         * Reads the subscription state on each call; nothing is cached here.
         */
        fun hasAccess(): Boolean = subscriptionRepository.isSubscribed()
    }

    /** Whether an article is open to the user with the products they own. */
    inner class SubscriptionChecker {
        /**
         * Needs the fragment attached to a BaseActivity: requireActivity throws when detached, and
         * the cast throws ClassCastException under any other activity.
         */
        fun canAccess(item: ArchiveItem, ownedProducts: OwnedProductsDto): Boolean =
                (requireActivity() as BaseActivity).lifecycleHelper.isArchiveItemOwned(item, ownedProducts)
    }

    val accessChecker = AccessChecker()
    val subscriptionChecker = SubscriptionChecker()

    /**
     * Drawn once per fragment instance and not saved in the state bundle, so a recreated fragment
     * starts a new session id.
     */
    private val sessionId = UUID.randomUUID().toString()
    /**
     * Null until onCreateOptionsMenu has run, and again after onDestroyView.
     */
    private var searchView: SearchView? = null

    abstract fun getLayoutResId(): Int

    abstract fun getHintResId(): Int

    open fun shouldAutoFocus(): Boolean = true

    open fun onQueryTextChange(query: String?) {}

    open fun onQueryTextSubmit(query: String?): Boolean = false

    open fun loadMore() {}

    fun getSessionId(): String = sessionId

    /**
     * Null before the view exists, after it is destroyed, or when the layout has no
     * R.id.recycler_view.
     */
    fun getRecyclerView(): RecyclerView? = view?.findViewById(R.id.recycler_view)

    fun getSearchView(): SearchView? = searchView

    /**
     * search_src_text is the text field inside the appcompat SearchView, so this gives access to
     * the raw input view.
     */
    fun getSearchAutoComplete(searchView: SearchView): AutoCompleteTextView? =
            searchView.findViewById(androidx.appcompat.R.id.search_src_text)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injector.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(getLayoutResId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getRecyclerView()?.apply {
            // One layout manager is made so the same instance is set on the list and given to
            // PagingScrollListener, which reads its position to decide when to call loadMore.
            val layoutManager = LinearLayoutManager(view.context)
            this.layoutManager = layoutManager
            addOnScrollListener(object : PagingScrollListener(layoutManager) {
                override fun onLoadMore() = loadMore()
            })
        }
        // The field goes into the activity's toolbar, which holds the menu of the screen in front.
        requireActivity().findViewById<Toolbar?>(R.id.tb)?.menu?.let { menu ->
            menu.clear()
            // The menu is cleared first, so creating the view again does not inflate menu_search a
            // second time into the same toolbar.
            onCreateOptionsMenu(menu, requireActivity().menuInflater)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_search, menu)
        // Throws if the action_search item's action view is not an appcompat SearchView.
        searchView = (menu.findItem(R.id.action_search).actionView as SearchView).apply {
            queryHint = getString(getHintResId())
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String?): Boolean {
                    this@BaseSearchFragment.onQueryTextChange(newText)
                    // Returning true tells SearchView the change was handled, so it skips its own
                    // default handling.
                    return true
                }

                // The subclass result is passed through; the default false lets SearchView carry
                // out its own submit handling.
                override fun onQueryTextSubmit(query: String?): Boolean = this@BaseSearchFragment.onQueryTextSubmit(query)
            })
            // Not iconified means the field is shown expanded; with the default shouldAutoFocus of
            // true the field opens expanded.
            isIconified = !shouldAutoFocus()
        }
    }

    override fun onDestroyView() {
        // Clears the shared toolbar so the next screen does not inherit the search item, and drops
        // the reference to a SearchView whose fragment view is gone.
        requireActivity().findViewById<Toolbar?>(R.id.tb)?.menu?.clear()
        searchView = null
        super.onDestroyView()
    }
}
