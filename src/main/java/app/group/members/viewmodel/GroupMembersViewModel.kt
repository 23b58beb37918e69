/*
 * Holds the state for a group's members screen. It loads one group and, depending on the group's
 * flags and the user's membership, fetches up to three member sections (admins, new members, all
 * members), and it runs the join, leave and cancel-request actions. Every result is published
 * through MutableLiveData.postValue, so it reaches observers on the main thread whatever thread
 * the repository emits on. A successful action also posts a GroupEvent on the app event bus. When
 * an action or the group load fails, actionFailed is set to true, but the no-op handlers drop
 * failures of the three section loads.
 */
package app.group.members.viewmodel

import android.annotation.SuppressLint

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import app.analytics.events.AnalyticsEvents
import app.analytics.events.AnalyticsEvents.FeedSource
import app.analytics.events.AnalyticsEvents.ListSection
import app.post.avatar.AvatarViewModel
import app.mobile.common.layers.domain.result.Result
import app.client.core.data.source.common.events.AppEventBus
import app.client.core.data.source.common.events.GroupEvent
import app.client.core.data.source.common.events.GroupEventType
import app.client.core.data.source.repository.groups.GroupsRepository
import app.members.impl.MembersRepository
import app.client.core.ui.members.list.AvatarActionListener
import app.client.core.ui.members.list.MemberInfoData
import app.client.core.ui.members.list.MemberSection
import app.client.core.ui.members.list.MemberSectionFactory

import io.reactivex.schedulers.Schedulers
import uk.co.valroro.disciple.core.kernel.model.entity.Group
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.kernel.model.value.MembershipType
import uk.co.valroro.disciple.core.kernel.model.value.UserMembership
import uk.co.valroro.domain.members.list.MembersFragment

@SuppressLint("CheckResult")
class GroupMembersViewModel(val membersRepository: MembersRepository,
                           val groupsRepository: GroupsRepository,
                           val postTracker: AnalyticsEvents,
                           val eventBus: AppEventBus) : ViewModel() {
    val selectedGroup = MutableLiveData<Group>()
    val cancelledGroupKey = MutableLiveData<String>()

    val joinedGroup = MutableLiveData<Group>()
    val leftGroupKey = MutableLiveData<String>()

    /**
     * Only ever set to true here and never reset, so observers receive true once per failure.
     */
    val actionFailed = MutableLiveData<Boolean>()
    val adminsResult = MutableLiveData<MemberSection>()
    val newMembersResult = MutableLiveData<MemberSection>()
    val membersResult = MutableLiveData<MemberSection>()
    /**
     * Both listeners write to this one field, so an avatar click in any section lands here.
     */
    val avatarKey = MutableLiveData<String>()

    val moreInfoData = MutableLiveData<MemberInfoData>()
    val avatarData = MutableLiveData<MemberInfoData>()

    /**
     * Serves only the admins section; each click is sent to analytics with the MORE_INFO section
     * before the value is posted.
     */
    private val moreInfoListener = object : AvatarActionListener {
        override fun onAvatarClick(avatarWidgetVm: AvatarViewModel) {
            postTracker.trackListGroupAdminAvatarClick(FeedSource.GROUP, ListSection.MORE_INFO)
            avatarKey.postValue(avatarWidgetVm.key)
        }

        override fun onMoreInfoClick(data: MemberInfoData) {
            postTracker.trackListGroupAdminViewAllClick(FeedSource.GROUP, ListSection.MORE_INFO)
            moreInfoData.postValue(data)
        }
    }

    /**
     * Serves the new-members and all-members sections; it does no tracking, and a more-info click
     * goes to avatarData instead of moreInfoData.
     */
    private val avatarListener = object : AvatarActionListener {
        override fun onAvatarClick(avatarWidgetVm: AvatarViewModel) {
            avatarKey.postValue(avatarWidgetVm.key)
        }

        override fun onMoreInfoClick(data: MemberInfoData) {
            avatarData.postValue(data)
        }
    }

    fun signalActionFailed() {
        actionFailed.postValue(true)
    }

    /**
     * The first fold branch handles a BasicError failure and the second gets the joined Group; on
     * success the LiveData is posted before the JOIN event, and the group is not reloaded.
     */
    fun joinGroup(groupKey: String) {
        membersRepository.joinGroup(groupKey, "").subscribe { result ->
            result.fold(
                { signalActionFailed() },
                {
                    joinedGroup.postValue(it)
                    eventBus.post(GroupEvent.GroupEventMessage(GroupEventType.JOIN, groupKey))
                }
            )
        }
    }

    fun leaveGroup(groupKey: String) {
        membersRepository.leaveGroup(groupKey).subscribe(LeaveGroupCallback(groupKey))
    }

    /**
     * Declared as Consumer<Any?>, so accept receives the repository result untyped and must cast
     * it before folding.
     */
    private inner class LeaveGroupCallback(private val groupKey: String) : Consumer<Any?> {
        @Suppress("UNCHECKED_CAST")
        override fun accept(result: Any?) {
            // At runtime this checks only that the value is a Result, because the type arguments
            // are erased; any other value throws ClassCastException here.
            result as Result<BasicError, Any>
            result.fold(
                { signalActionFailed() },
                {
                    // Both calls run before loadGroup below, so the reload asks the repository
                    // only after it has been cleared and invalidated.
                    groupsRepository.clearCache()
                    groupsRepository.invalidate()

                    // The left key is published before the LEAVE event is posted.
                    leftGroupKey.postValue(groupKey)

                    eventBus.post(GroupEvent.GroupEventMessage(GroupEventType.LEAVE, groupKey))
                    // The reload posts the group again and re-runs the section loads. For a
                    // PRIVATE group the user is no longer a MEMBER, so loadMembers returns early
                    // and membersResult is not posted again.
                    loadGroup(groupKey)
                }
            )
        }
    }

    /**
     * On success, the group is posted first and then three independent loads start; their results
     * arrive in no fixed order.
     */
    fun loadGroup(groupKey: String) {
        groupsRepository.getGroup(groupKey).subscribe { response ->
            response.fold(
                { signalActionFailed() },
                {
                    selectedGroup.postValue(it)
                    loadAdminMembers(it)
                    loadNewMembers(it)
                    loadMembers(it)
                }
            )
        }
    }

    /**
     * Skipped entirely when showAdmins is false, so adminsResult keeps whatever value it held
     * before.
     */
    private fun loadAdminMembers(group: Group) {
        if (!group.showAdmins) {
            return
        }

        // A null key throws NullPointerException here before any request is made; the same holds
        // in the other two loaders.
        val groupKey = group.key!!
        membersRepository.getGroupAdminMembers(groupKey)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                result.fold(AdminsIgnoreErrorHandler) { response ->
                    val members = MemberSectionFactory
                        .create(response, groupKey, MembersFragment.MemberListType.ADMINS)
                    // An empty list posts nothing, so observers keep the previous section rather
                    // than receiving an empty one. nextPage from the response is handed to the
                    // section so it can page further.
                    if (members.isNotEmpty()) {
                        // Admins use moreInfoListener, so clicks in this section are tracked,
                        // unlike the other sections.
                        val sec = MemberSection(listener = moreInfoListener, key = groupKey)
                        sec.bindAdmins(groupKey, members, response.nextPage())
                        adminsResult.postValue(sec)
                    }
                }
            }
    }

    private fun loadNewMembers(group: Group) {
        if (!group.showNewMembers) {
            return
        }

        val groupKey = group.key!!
        membersRepository.getGroupNewMembers(groupKey)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                result.fold(NewMembersIgnoreErrorHandler) { response ->
                    val members = MemberSectionFactory
                        .create(response, groupKey, MembersFragment.MemberListType.GROUP_NEW)
                    if (members.isNotEmpty()) {
                        val sec = MemberSection(key = groupKey, listener = avatarListener)
                        sec.bindNewMembers(groupKey, members, response.nextPage())
                        newMembersResult.postValue(sec)
                    }
                }
            }
    }

    /**
     * Passed as the failure branch of fold; section load errors are dropped here and never reach
     * actionFailed.
     */
    object AdminsIgnoreErrorHandler : Function1<BasicError, Unit> {
        override fun invoke(error: BasicError) {
            // NOP - ignore any error from loading the admins
        }
    }

    object NewMembersIgnoreErrorHandler : Function1<BasicError, Unit> {
        override fun invoke(error: BasicError) {
            // NOP - ignore any error from loading the list of new members
        }
    }

    object MembersIgnoreErrorHandler : Function1<BasicError, Unit> {
        override fun invoke(error: BasicError) {
            // NOP - ignore any error from loading the members
        }
    }

    /**
     * Unlike the other two loaders, this one has no show flag. For example, a PRIVATE group viewed
     * by a non-member returns early, while a group of any other membership type loads for every
     * user.
     */
    fun loadMembers(group: Group) {
        // Members of a private group are only loaded for its members
        if (group.membershipType == MembershipType.PRIVATE &&
            group.userMembership != UserMembership.MEMBER) {
            return
        }
        val groupKey = group.key!!
        membersRepository.getGroupMembers(groupKey)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                result.fold(MembersIgnoreErrorHandler) { response ->
                    val members = MemberSectionFactory
                        .create(response, groupKey, MembersFragment.MemberListType.GROUP)
                    if (members.isNotEmpty()) {
                        val sec = MemberSection(key = groupKey, listener = avatarListener)
                        sec.bindMembers(groupKey, members, response.nextPage())
                        membersResult.postValue(sec)
                    }
                }
            }
    }

    /**
     * On success, the cancelled key is posted before the CANCEL event; on failure, actionFailed is
     * set.
     */
    fun cancelMembershipRequest(groupKey: String) {
        membersRepository.cancelMembershipRequest(groupKey).subscribe { response ->
            response.fold(
                { signalActionFailed() },
                {
                    cancelledGroupKey.postValue(groupKey)
                    eventBus.post(GroupEvent.GroupEventMessage(GroupEventType.CANCEL, groupKey))
                }
            )
        }
    }
}
