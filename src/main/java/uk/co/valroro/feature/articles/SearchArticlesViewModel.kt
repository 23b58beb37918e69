/*
 * search stores the query and loads page 1, and fetchNextPage loads the page after the last one
 * that arrived. Both go through load, which cancels any request still running, so only the latest
 * page reaches articles. Page 1 replaces the list and later pages append to it. refresh fetches
 * owned products separately from the search.
 */
package uk.co.valroro.feature.articles

import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import uk.co.valroro.data.core.repository.archive.ArchiveRepository
import app.config.data.repository.conversations.ConversationRepository
import app.client.core.data.source.repository.groups.GroupsRepository
import uk.co.valroro.disciple.core.repository.hashtags.HashtagsRepository
import uk.co.valroro.data.core.service.billing.BillingService
import uk.co.valroro.disciple.core.repository.archive.model.ArchiveItem
import uk.co.valroro.disciple.core.service.subscription.dto.OwnedProductsDto

/**
 * Searches the archive's articles a page at a time: a new query starts again from its first page,
 * and the products the user owns come with them.
 */
class SearchArticlesViewModel(
    private val hashtagsRepository: HashtagsRepository,
    private val groupsRepository: GroupsRepository,
    private val conversationRepository: ConversationRepository,
    private val archiveRepository: ArchiveRepository,
    private val billingService: BillingService,
    private val resources: Resources
) : ViewModel() {

    /**
     * Holds every page loaded for the current query, in order.
     */
    val articles = MutableLiveData<List<ArchiveItem>>()
    val ownedProducts = MutableLiveData<OwnedProductsDto>()
    val query = MutableLiveData<String>()

    private val disposables = CompositeDisposable()
    /**
     * Non-null while a page request runs. Both callbacks clear it, and canLoadMore checks it.
     */
    private var loading: Disposable? = null
    private var nextPage = 1
    private var hasNext = false

    fun search(query: String) {
        // Set first because load reads the query from here. LiveData's setValue has to run on the
        // main thread.
        this.query.value = query
        load(1)
    }

    /** Fetches again what the user owns, as after a purchase. */
    fun refresh() {
        // If the fetch fails, it falls back to billingService.ownedProducts().
        disposables.add(
            billingService.fetchOwnedProducts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ ownedProducts.value = it }, { ownedProducts.value = billingService.ownedProducts() })
        )
    }

    fun canLoadMore(): Boolean = hasNext && loading == null

    fun fetchNextPage() = load(nextPage)

    /** A failed page shows the articles already found, and may be asked for again. */
    private fun load(page: Int) {
        // For example, if a new search starts while page 3 is loading, page 3's answer is dropped
        // and can't append to the new query's list.
        loading?.dispose()
        // Keeps canLoadMore false until the new query's first page says whether there is more.
        if (page == 1) hasNext = false
        loading = archiveRepository.searchArticles(query.value.orEmpty(), page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                loading = null
                val shown = if (page == 1) emptyList() else articles.value.orEmpty()
                // A failed result changes neither hasNext nor nextPage, so fetchNextPage asks for
                // the same page again. With pages 1 and 2 shown, for example, nextPage stays 3.
                result.fold({ articles.value = shown }) {
                    hasNext = it.hasNext
                    nextPage = page + 1
                    articles.value = shown + it.items
                }
            }, {
                loading = null
                // The list is set again unchanged. After a failed first page, that is still the
                // previous query's articles.
                articles.value = articles.value.orEmpty()
            })
    }

    /**
     * Cancels the running page request and any owned-products fetch.
     */
    override fun onCleared() {
        loading?.dispose()
        disposables.dispose()
    }
}
