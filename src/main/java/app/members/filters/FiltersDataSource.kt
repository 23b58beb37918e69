/*
 * Keeps the members-search filter schema as a list of FilterSource objects built from the
 * repository's SearchFiltersResponse and publishes that list through filtersLiveData. The list is
 * filled either by subscribe, which always fetches, or by getSchemaIfNeeded, which fetches only
 * while the list is empty. Each setter waits for that Completable and then writes into the first
 * matching filter. clearSelections and applyFilters call restoreAll or snapshotAll on every
 * filter, and buildSearchParam hands the current list to MembersSearchParamFactory.
 */
package app.members.filters

import androidx.lifecycle.MutableLiveData
import app.messaging.MessagePipe
import app.members.impl.MembersRepository
import io.reactivex.Completable
import uk.co.valroro.disciple.core.service.members.dto.SearchFiltersResponse

class FiltersDataSource(val membersRepository: MembersRepository, val filterSourceMapper: FilterSource.Factory, val membersSearchParamFactory: MembersSearchParamFactory) {

    /**
     * setSchema clears and refills this one list in place, and filtersLiveData is given this same
     * list reference, so observers see later in-place changes without a new value being posted.
     */
    val filters = ArrayList<FilterSource>()
    val filtersLiveData = MutableLiveData<List<FilterSource>>()

    fun hasAnyActive() = filters.any { filter -> filter.hasValues() }

    fun resetFilters() = filters.forEach { filter -> filter.resetVisible() }

    fun countActive(): Int {
        return filters.count { filter -> filter.hasValues() }
    }

    fun getSchemaIfNeeded(): Completable {
        // defer runs hasFilters when the Completable is subscribed, not when it is built, so a
        // schema that arrives in between skips the fetch.
        return Completable.defer {
            if (hasFilters()) {
                Completable.complete()
            } else {
                // An empty schema response leaves the list empty, so the next call fetches again.
                membersRepository.getSearchFilters()
                        .doOnSuccess(::setSchema)
                        .ignoreElement()
            }
        }
    }

    fun buildSearchParam() = membersSearchParamFactory.buildSearchParam(filters)

    fun hasFilters() = filters.size > 0

    fun hasAnySelected() = filters.any { filter -> filter.hasChanges() }

    /**
     * Fetches even when a schema is already loaded and replaces the list; failures go to
     * messagePipe.onError, and the returned Disposable belongs to the caller.
     */
    fun subscribe(messagePipe: MessagePipe) = membersRepository.getSearchFilters()
            .subscribe(::setSchema, messagePipe::onError)

    fun setFieldValue(fieldId: String, fieldValue: String): Completable {
        return getSchemaIfNeeded().doOnComplete {
            // If no label equals fieldId, nothing is written and the Completable still completes.
            filters.firstOrNull { filter -> filter.label == fieldId }
                    ?.setFirstValue(fieldValue)
        }
    }

    fun setGroupAdmin(groupKey: String): Completable {
        return getSchemaIfNeeded().doOnComplete {
             // apply returns the same filter, so the group key and the group_admin flag land on
             // one group-members filter.
             filters.firstOrNull { filter -> filter.isGroupMembers() }
                    ?.apply { setGroupKey(groupKey) }
                     ?.setFieldValue("group_admin", true)
        }
    }

    fun setGroupKey(groupKey: String): Completable {
        return getSchemaIfNeeded().doOnComplete {
            filters.firstOrNull { filter -> filter.isGroupMembers() }
                    ?.setGroupKey(groupKey)
        }
    }

    fun markNewToCommunity(): Completable {
        return getSchemaIfNeeded().doOnComplete {
            filters.firstOrNull { filter -> filter.isNtcFilter() }
                    ?.setFieldValue("new_to_community", true)
        }
    }

    fun markNewToGroup(groupKey: String): Completable {
        return getSchemaIfNeeded().doOnComplete {
            filters.firstOrNull { filter -> filter.isGroupMembers() }
                    ?.apply { setGroupKey(groupKey) }
                    ?.setFieldValue("new_to_group", true)
        }
    }

    fun clearSelections() {
        filters.forEach { filter -> filter.restoreAll() }
    }

    fun applyFilters() {
        filters.forEach { filter -> filter.snapshotAll() }
    }

    private fun setSchema(filtersResponse: SearchFiltersResponse) {
        filters.clear()
        filtersResponse.filters.forEach { filter ->
            filters.add(filterSourceMapper.create(filter))
        }
        // LiveData.setValue must run on the main thread, so getSearchFilters has to deliver its
        // result there.
        filtersLiveData.value = filters
    }

}
