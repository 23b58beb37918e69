package uk.co.valroro.domain.wall

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.events.AnalyticsEvents
import app.client.core.data.source.common.events.AppEventBus
import app.client.core.data.source.common.events.GroupEvent
import app.client.core.data.source.repository.groups.GroupsRepository
import app.haptics.Haptics
import app.link.WallState
import app.messaging.MessagePipe
import app.messaging.MessagePipe.MessageState
import app.mobile.client.ui.wall.items.WallItem
import app.mobile.client.ui.wall.items.insertItem
import app.mobile.common.layers.domain.services.settings.LocalDataStorage
import app.subscription.SubscriptionRepository
import app.subscription2.SubscriptionDialogType
import app.subscription2.SubscriptionGate
import app.wall.sort.SortOrder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.atomic.AtomicBoolean
import login.vault.AccountNotificationsRepository
import login.vault.AccountRepository
import uk.co.valroro.actionbar.ActionBarSettings
import uk.co.valroro.actionbar.LeftIconMode
import uk.co.valroro.analytics.AnalyticsEventsFacade
import uk.co.valroro.disciple.core.common.rx.DisposableHost
import uk.co.valroro.disciple.core.deeplink.DeepLinkArguments
import uk.co.valroro.disciple.core.kernel.model.entity.Group
import uk.co.valroro.disciple.core.repository.app.AppRepository
import uk.co.valroro.disciple.core.repository.groups.model.entity.GroupMembershipRequestsResponse
import uk.co.valroro.disciple.core.repository.hashtags.HashtagsRepository
import uk.co.valroro.disciple.core.repository.posts.PostsRepository
import uk.co.valroro.disciple.core.repository.posts.cache.PostsV2Cache
import uk.co.valroro.disciple.core.repository.posts.model.entity.Post
import uk.co.valroro.domain.Event
import uk.co.valroro.domain.wall.model.NewPostData
import uk.co.valroro.widgets.wall.members.OpenMembersData

/**
 * A wall: the posts of a group, or with no group those of every wall the member reads (the
 * combined feed), with the events that the screen turns into navigation and dialogs. settings(),
 * postsState(), actionBar(), navigation(), invites() and newMembers() are parts of this one model.
 * A group that the member may not read is left for its info screen.
 */
open class BaseWallViewModel(
    context: Context,
    analyticsEventsFacade: AnalyticsEventsFacade,
    postsV2Cache: PostsV2Cache,
    heptic: Haptics,
    subscriptionRepository: SubscriptionRepository,
    appRepository: AppRepository,
    postsRepository: PostsRepository,
    private val groupsRepository: GroupsRepository,
    accountRepository: AccountRepository,
    private val accountNotificationsRepository: AccountNotificationsRepository,
    discipleEventBus: AppEventBus,
    hashtagsRepository: HashtagsRepository,
    localDataStorage: LocalDataStorage,
    private val groupKey: String,
    private var group: Group?,
    hashTagColor: Int,
    typeface: Typeface,
    private val leftIconMode: LeftIconMode?,
    private val inviteMemberFeatureActive: Boolean,
    isTopLevel: Boolean,
    postTracker: AnalyticsEvents
) : ViewModel(), MessagePipe, DisposableHost, WallState {

    override val message = MutableLiveData<MessageState>()
    override var trash = CompositeDisposable()

    protected val wallRepository = WallRepository(postsRepository, postsV2Cache, this)
    protected val loadingLiveData = MutableLiveData<Boolean>()

    /** Whether the profile shown has custom fields. */
    protected val hasCustomFields = AtomicBoolean()

    private val posts = postsRepository
    private val subscriptions = subscriptionRepository
    private val settings = WallSettings(context)
    private val subscriptionEvents = PublishSubject.create<SubscriptionDialogType>()
    private val gate = SubscriptionGate(subscriptionRepository, accountRepository, appRepository) { subscriptionEvents.onNext(it) }
    private val newPostData = PublishSubject.create<NewPostData>()
    private val comments = PublishSubject.create<String>()
    private val groupScreen = PublishSubject.create<Event<Pair<Group, Boolean>>>()
    private val membershipRequestKey = PublishSubject.create<String>()
    private val inviteMember = PublishSubject.create<Boolean>()
    private val newMembersData = PublishSubject.create<OpenMembersData>()
    private val immersiveWall = PublishSubject.create<String>()
    private val searchHashTag = PublishSubject.create<String>()
    private val scrollPosition = PublishSubject.create<Int>()
    private val actionBarSettings = MutableLiveData<ActionBarSettings>()
    private val createPostHidden = MutableLiveData<Boolean>()
    private val filtersHidden = MutableLiveData<Boolean>()
    private val subscribed = MutableLiveData<Boolean>()
    private val membershipRequests = MutableLiveData<GroupMembershipRequestsResponse>()
    private val sortOrder = MutableLiveData(SortOrder.LATEST)
    private var loaded = false
    private var pendingUpdates = false

    /** A push message that arrives while the wall is shown is shown here, and marks the wall as out of date. */
    private val onPush: (DeepLinkArguments) -> Unit = { push ->
        pendingUpdates = true
        push.message?.takeIf { it.isNotEmpty() }?.let(::showMessage)
    }

    init {
        // Joining or leaving the group from its info screen changes what the member may do here.
        trash.add(discipleEventBus.events().ofType(GroupEvent.GroupEventMessage::class.java)
            .filter { it.groupId == groupKey || it.groupId == group?.key }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { refresh() })
    }

    override val openComments: Observable<String> = comments

    fun state(): WallState = this

    fun settings() = settings

    fun postsState() = wallRepository

    fun actionBar() = this

    fun navigation() = this

    fun invites() = this

    fun newMembers() = this

    fun posts(): LiveData<List<WallItem>> = wallItems()

    /** The combined feed starts with the invite card when the community offers it. */
    open fun wallItems(): LiveData<List<WallItem>> =
        if (inviteMemberFeatureActive && isFeed()) {
            wallRepository.postItems().insertItem(MutableLiveData(WallItem.InviteWallItem), 0)
        } else wallRepository.postItems()

    open fun isProfileWall() = false

    /** True where the new post button steps aside: a profile, or a group the member may not post in. */
    fun showCreatePost(): LiveData<Boolean> = createPostHidden

    /** True where the order picker steps aside. */
    fun showFilters(): LiveData<Boolean> = filtersHidden

    fun subscriptionChange(): LiveData<Boolean> = subscribed

    fun actionBarSettings(): LiveData<ActionBarSettings> = actionBarSettings

    /** How many members wait to join the group, known to its admins only. */
    fun membershipRequests(): LiveData<GroupMembershipRequestsResponse> = membershipRequests

    fun newPostData(): Observable<NewPostData> = newPostData

    fun subscriptionEvents(): Observable<SubscriptionDialogType> = subscriptionEvents

    fun immersiveWall(): Observable<String> = immersiveWall

    fun searchHashTag(): Observable<String> = searchHashTag

    /** The group whose info is to open, and whether the member may read its wall. */
    fun groupScreen(): Observable<Event<Pair<Group, Boolean>>> = groupScreen

    fun membershipRequestKey(): Observable<String> = membershipRequestKey

    fun inviteMember(): Observable<Boolean> = inviteMember

    fun newMembersData(): Observable<OpenMembersData> = newMembersData

    fun scrollPosition(): Observable<Int> = scrollPosition

    fun widgetData(): LiveData<SortOrder> = sortOrder

    fun onViewReady() {
        accountNotificationsRepository.attachView(onPush)
        subscribed.value = subscriptions.isSubscribed()
        filtersHidden.value = isProfileWall()
        if (isProfileWall()) createPostHidden.value = true
        loadData()
    }

    fun onViewDestroyed() = accountNotificationsRepository.detachView(onPush)

    /** Loads the wall again from the top. */
    fun onRefresh() {
        pendingUpdates = false
        refresh()
        scrollPosition.onNext(0)
    }

    /**
     * The new post screen opens for members whose email is confirmed, where the app asks for that,
     * and who are subscribed, where the community is behind its paywall.
     */
    fun onNewPostClicked() {
        gate.runIfSubscribed({ newPostData.onNext(NewPostData(group)) }, subscriptions.shouldShowPaywall(), true)
    }

    fun onInfoClicked() {
        group?.takeIf { it.key != null }?.let { groupScreen.onNext(Event(it to true)) }
    }

    /** Back at the top of a wall that is out of date, the wall loads again. */
    fun onItemVisible(position: Int) {
        if (position == 0 && pendingUpdates) onRefresh()
    }

    fun onRequestsClicked() {
        (group?.key ?: groupKey).takeIf { it.isNotEmpty() }?.let(membershipRequestKey::onNext)
    }

    fun onPostClicked(post: Post) = comments.onNext(post.id)

    fun onInviteClicked() = inviteMember.onNext(true)

    fun hasPendingUpdates() = pendingUpdates

    fun showMessage(text: String) {
        message.value = MessageState.TextMessage(text)
    }

    protected fun showErrorMessage(@StringRes text: Int) {
        message.value = MessageState.TextResMessage(text)
    }

    /** Loads the group as the server has it, then its posts, or the combined feed's; once, until refresh(). */
    open fun loadData() {
        if (loaded) return
        loaded = true
        val key = group?.key ?: groupKey.takeIf { group == null && it.isNotEmpty() }
        if (key != null) {
            trash.add(groupsRepository.getGroup(key).observeOn(AndroidSchedulers.mainThread())
                .subscribe { result -> result.fold(::emitError, ::show) })
        } else show(group)
    }

    open fun refresh() {
        loaded = false
        loadData()
    }

    override fun onCleared() {
        trash.clear()
        wallRepository.dispose()
    }

    private fun show(group: Group?) {
        this.group = group
        actionBarSettings.value = ActionBarSettings(group?.name, leftIconMode ?: LeftIconMode.BACK)
        val key = group?.key
        createPostHidden.value = group != null && key != null && !group.canPost
        if (group != null && key != null && !group.isAccessible) {
            groupScreen.onNext(Event(group to false))
            return
        }
        wallRepository.loadGroupPosts(key)
        key?.let {
            trash.add(posts.getMembershipRequests(it).observeOn(AndroidSchedulers.mainThread())
                .subscribe { result -> result.fold({}, membershipRequests::setValue) })
        }
    }

    private fun isFeed() = group?.key == null && (group != null || groupKey.isEmpty())
}
