/*
 * ViewModel that fetches the filter schema on first load and applies the current filters on later
 * loads, reporting errors through its own message LiveData as the MessagePipe.
 */
package app.members.filters

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.messaging.MessagePipe
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

class FiltersPresenter(val filtersDataSource: FiltersDataSource) : ViewModel(), MessagePipe {

    override val message = MutableLiveData<MessagePipe.MessageState>()
    /**
     * Starts already disposed, so the first dispose call does nothing.
     */
    var subscription: Disposable = Disposables.disposed()

    override fun onCleared() {
        subscription.dispose()
    }

    fun loadOrRefresh() {
        if (filtersDataSource.hasFilters().not()) {
            subscribeToFilters()
        } else {
            filtersDataSource.applyFilters()
        }
    }

    fun subscribeToFilters() {
        // Cancels any earlier fetch so two requests never race to replace the schema.
        subscription.dispose()
        subscription = filtersDataSource.subscribe(this)
    }

}
