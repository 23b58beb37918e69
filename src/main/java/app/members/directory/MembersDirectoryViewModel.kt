/*
 * Loads a paged member search on a background thread and exposes the item list, conversation
 * results and error events as LiveData. loadFirstPage must run before loadNextPage, because
 * nextUrl starts null and is set only by a successful search response. Until then, loadNextPage
 * only logs that the end is reached. Each response replaces nextUrl, and its items either start a
 * new list with a header or are merged onto the cached list. Clearing the ViewModel disposes every
 * subscription added to the composite.
 */
package app.members.directory

import android.util.Log
import androidx.lifecycle.LiveData
import io.reactivex.Maybe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import uk.co.valroro.domain.Event
import app.messaging.MessagePipe
import app.config.data.repository.conversations.ConversationRepository
import app.members.impl.MembersRepository
import app.members.filters.FiltersDataSource
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import io.reactivex.Single
import io.reactivex.functions.Consumer
import java.util.concurrent.Callable
import uk.co.valroro.disciple.core.repository.conversation.model.Conversation

class MembersDirectoryViewModel(
    private val membersRepository: MembersRepository,
    private val filtersDataSource: FiltersDataSource,
    private val conversationsRepository: ConversationRepository,
    private val memberListItemMapper: MemberListItem.MemberListItemMapper
) : ViewModel(), MessagePipe {

    /**
     * Cursor for the following page, taken from the last successful search. It is null both before
     * the first load and after the last page, and loadNextPage treats the two cases alike.
     */
    private var nextUrl: String? = null
    private val disposables = CompositeDisposable()

    private val conversationResult = MutableLiveData<Event<Conversation>>()
    private val errorResult = MutableLiveData<Event<String>>()
    private val membersResult = MutableLiveData<List<MemberListItem>>()

    val conversationLiveData : LiveData<Event<Conversation>>  = conversationResult
    val errorLiveData: LiveData<Event<String>> = errorResult
    val membersLiveData: LiveData<List<MemberListItem>> = membersResult

    override val message: MutableLiveData<MessagePipe.MessageState> = MutableLiveData()

    override fun onCleared() {
        disposables.dispose()
    }

    /**
     * Reads the latest published list, with an empty list when nothing has been published yet.
     */
    fun getCachedMembers() : List<MemberListItem> = membersResult.value ?: emptyList()

    fun loadNextPage() {
        if (nextUrl == null) {
            Log.d(TAG, "End reached cachedMembersItems=${getCachedMembers().size}")
        } else {
            Log.d(TAG, "Loading next url=$nextUrl")
            loadMembers(nextUrl)
        }
    }

    private fun loadMembers(url: String?) {
        // Fixed before subscribing, so the mapping below knows whether to start a new list or
        // extend the cached one.
        val firstPage = url == null

        // The repository call blocks inside the callable, which runs on the IO scheduler. That is
        // why results are delivered with postValue rather than setValue.
        disposables.add(Single.fromCallable(Callable { membersRepository.searchMembers(filtersDataSource.buildSearchParam(), url).blockingGet() })
            .subscribeOn(Schedulers.io())
            .doOnSuccess { nextUrl = it.data.nextUrl() }
            .map {
                if (firstPage) {
                    memberListItemMapper.toItemsWithHeader(it)
                } else {
                    memberListItemMapper.mergeWithCachedItems(it, getCachedMembers())
                }
            }
            .subscribe(membersResult::postValue, this::onError))
    }

    fun loadFirstPage() {
        Log.d(TAG, "Loading first page")
        loadMembers(url = null)
    }

    fun startConversation(userId: String) {
        // A user id that does not parse as a Long fails the callable, and that error goes to
        // onError before the chain simply completes. For a valid id, the conversation request is
        // subscribed inside doOnSuccess.
        disposables.add(Maybe.fromCallable(UserIdsCallable(userId))
            .doOnError(this::onError)
            .onErrorComplete()
            .doOnSuccess { userIds ->
                conversationsRepository
                    .createConversation(userIds)
                    .doOnNext {
                        // On failure the user id is posted instead of a conversation
                        it.fold({
                            errorResult.postValue(Event(userId))
                        }, { conversation ->
                            conversationResult.postValue(Event(conversation))
                        })
                    }
                    .ignoreElements()
                    .subscribe()
            }
            .subscribe(NoOpConsumer, this::onError))
    }

    private class UserIdsCallable(private val userId: String) : Callable<List<Long>> {
        override fun call(): List<Long> = listOf(userId.toLong())
    }

    private object NoOpConsumer : Consumer<Any> {
        override fun accept(t: Any) {
            // do nothing
        }
    }

    companion object {
        private val TAG = MembersDirectoryViewModel::class.java.simpleName
    }
}
