/*
 * Handles membership-request and friend actions for a group's member list, sending each to a
 * repository and updating the shared MembersViewModel when it succeeds. The presenter is itself
 * the MessagePipe given to that store, so errors from the request callbacks reach the message
 * LiveData through emitError. Accept and decline results arrive as an Outcome, which each callback
 * folds into an error handler or a success handler. On success the request entry is removed and a
 * group event is posted on the app event bus, and accept also refreshes the group's friends. Every
 * subscription goes into one CompositeDisposable, which is disposed when the ViewModel is cleared.
 */
package app.group.members

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.mobile.common.layers.domain.result.Result as Outcome
import app.client.core.data.source.common.events.AppEventBus
import app.client.core.data.source.common.events.GroupEventType
import app.client.core.data.source.common.events.GroupEvent.GroupEventMessage
import app.messaging.MessagePipe
import app.messaging.MessagePipe.MessageState
import app.mobile.client.domain.core.data.friends.FriendRequestsRepository
import app.members.impl.MembersRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import app.mobile.client.ui.FriendUpdateEvent
import app.mobile.client.ui.rx.RxBus
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.kernel.model.value.Relationship

class MemberActionsPresenter(
        private val membersRepository: MembersRepository,
        private val friendRequestsRepository: FriendRequestsRepository,
        val discipleEventBus: AppEventBus
) : ViewModel(), MessagePipe {

    override val message = MutableLiveData<MessageState>()

    val memberStore = MembersViewModel(messagePipe = this, membersRepository = membersRepository)

    private val disposables = CompositeDisposable()

    init {
        // Friend updates posted anywhere on RxBus replace the matching friend in the store for as
        // long as this subscription lives.
        disposables.add(RxBus.ofType(FriendUpdateEvent::class.java).subscribe {
            memberStore.replaceFriend(it.friend)
        })
    }

    fun declineRequest(groupId: String, element: MemberListEntry) {
        // Other entry kinds are ignored without any message, since only a Request carries the user
        // id the call needs.
        if (element is MemberListEntry.Request) {
            val userId = element.request.user.id
            // No schedulers are set here, so the callback runs on whatever thread the repository's
            // stream emits on.
            disposables.add(membersRepository.declineMembershipRequest(groupId, userId).subscribe(
                    DeclineRequestCallback(this, element, groupId, userId)
            ))
        }
    }

    fun acceptRequest(groupId: String, element: MemberListEntry) {
        if (element is MemberListEntry.Request) {
            val userId = element.request.user.id
            disposables.add(membersRepository.approveMembershipRequest(groupId, userId).subscribe(
                    AcceptRequestCallback(this, element, groupId, userId)
            ))
        }
    }

    fun removeFriend(element: MemberListEntry) {
        if (element is MemberListEntry.Friend) {
            // The call runs on the IO scheduler and its result is handled on the main thread, so
            // the store update happens on the UI thread.
            disposables.add(friendRequestsRepository.removeFriend(element.friend.id.toLong())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe {
                        // The friend object is changed in place before being handed to the store,
                        // so the entry shows no relation after removal.
                        element.friend.relationship = Relationship.NO_RELATION
                        memberStore.replaceFriend(element.friend)
                    })
        }
    }

    /**
     * After dispose, the CompositeDisposable disposes anything added later straight away, so
     * actions started afterwards never deliver their callbacks.
     */
    fun dispose() = disposables.dispose()

    override fun onCleared() = dispose()

    /**
     * Holds the request's context so that the handlers can reach the presenter's store and event
     * bus once the asynchronous approve call finishes.
     */
    class AcceptRequestCallback(
            private val presenter: MemberActionsPresenter,
            private val element: MemberListEntry,
            private val groupId: String,
            private val userId: String
    ) : Consumer<Outcome<BasicError, Boolean>> {

        override fun accept(result: Outcome<BasicError, Boolean>) {
            // The first handler takes the BasicError case and the second takes the Boolean success
            // value.
            result.fold(AcceptErrorHandler(this), AcceptSuccessHandler(this))
        }

         class AcceptErrorHandler(val callback: AcceptRequestCallback) : (BasicError) -> Unit {
            override fun invoke(basicError: BasicError) {
                callback.presenter.emitError(basicError)
            }
        }

         class AcceptSuccessHandler(val callback: AcceptRequestCallback) : (Boolean) -> Unit {
            override fun invoke(success: Boolean) {
                onAcceptSuccess(success)
            }

            private fun onAcceptSuccess(success: Boolean) {
                // The request is dropped first, then the group's friends are reloaded so the new
                // member appears, and only then are other listeners told. The Boolean is not read
                // here.
                callback.presenter.memberStore.removeRequest(callback.element.id)
                callback.presenter.memberStore.refreshGroupFriends(callback.groupId)
                callback.presenter.discipleEventBus.post(GroupEventMessage(GroupEventType.ACCEPT, callback.groupId, callback.userId))
            }
        }

    }

    /**
     * Same shape as AcceptRequestCallback, but success only removes the request and posts DECLINE,
     * with no friend refresh.
     */
    class DeclineRequestCallback(
            private val presenter: MemberActionsPresenter,
            private val element: MemberListEntry,
            private val groupId: String,
            private val userId: String
    ) : Consumer<Outcome<BasicError, Boolean>> {

        override fun accept(result: Outcome<BasicError, Boolean>) {
            result.fold(DeclineErrorHandler(this), DeclineSuccessHandler(this))
        }

         class DeclineErrorHandler(val callback: DeclineRequestCallback) : (BasicError) -> Unit {
            override fun invoke(basicError: BasicError) {
                callback.presenter.emitError(basicError)
            }
        }

         class DeclineSuccessHandler(val callback: DeclineRequestCallback) : (Boolean) -> Unit {
            override fun invoke(success: Boolean) {
                onDeclineSuccess(success)
            }

            private fun onDeclineSuccess(success: Boolean) {
                callback.presenter.memberStore.removeRequest(callback.element.id)
                // Posts the group and user ids with DECLINE so that other listeners can update
                // their own view of the group.
                callback.presenter.discipleEventBus.post(GroupEventMessage(GroupEventType.DECLINE, callback.groupId, callback.userId))
            }
        }
    }

}
