/*
 * Row model exposing a loading flag and a count, and asking the controller to load earlier
 * comments.
 */
package app.comments.loadmore

import androidx.lifecycle.MutableLiveData
import app.common.list.IdentifiedItem

class PreviousCommentsViewModel(
        private val controller: PreviousCommentsController,
        private val initialCount: Int,
        private val id: String = "PREVIOUS_COMMENT"
) : IdentifiedItem {

    val loader: MutableLiveData<Boolean> = MutableLiveData()
    val count: MutableLiveData<Int> = MutableLiveData()

    init {
        resetLoading()
        // postValue delivers the count later on the main thread, while loader is set at once.
        count.postValue(initialCount)
    }

    fun resetLoading() {
        loader.value = false
    }

    fun loadMore() {
        // Guards against repeat clicks: loader stays true until resetLoading.
        if (loader.value == false) {
            loader.value = true
            controller.loadPrevious(this)
        }
    }

    fun isLoading() = loader.value ?: false

    override fun getId(): String = id
}
