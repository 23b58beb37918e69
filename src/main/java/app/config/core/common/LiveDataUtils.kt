package app.config.core.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.config.domain.common.list.model.PagedList

object LiveDataUtils {

    /** A value made from the latest of [a] and [b], made again whenever either changes. */
    fun <A, B, R> merge(a: LiveData<A>, b: LiveData<B>, combine: (A?, B?) -> R): LiveData<R> =
            MediatorLiveData<R>().apply {
                addSource(a) { value = combine(it, b.value) }
                addSource(b) { value = combine(a.value, it) }
            }

    /** Adds [page]'s items after those [target] holds and takes its next-page key. */
    fun <T> appendPage(target: MutableLiveData<PagedList<T>>, page: PagedList<T>) {
        target.postValue(PagedList(target.value?.items.orEmpty() + page.items, page.nextPageKey))
    }
}
