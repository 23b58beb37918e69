package uk.co.valroro.kernel

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page when the list is scrolled to within [threshold] items of its end, once
 * for each new item count, and tells of items added to or removed from the list.
 */
abstract class PagingScrollListener(private val layoutManager: LinearLayoutManager, private val threshold: Int = 5) : RecyclerView.OnScrollListener() {
    private var lastItemCount = 0
    private var requestedAt = -1

    abstract fun onLoadMore()

    open fun onItemsChanged(oldItemsCount: Int, newItemsCount: Int) {}

    open fun onItemRemoved(position: Int) {}

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val itemCount = layoutManager.itemCount
        if (itemCount != lastItemCount) {
            onItemsChanged(lastItemCount, itemCount)
            lastItemCount = itemCount
        }
        if (itemCount != requestedAt && layoutManager.findLastVisibleItemPosition() >= itemCount - 1 - threshold) {
            requestedAt = itemCount
            onLoadMore()
        }
    }
}
