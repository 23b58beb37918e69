/*
 * Loads another member's wall from userId. The account from friendAccountApi becomes the card
 * item, and posts and badges load through the ProfileViewModel methods this class inherits.
 * wallItems lays the card and the badges ahead of the posts. The card's taps come back through
 * listener, which depends on the Friend kept by the last successful load. Friend requests and new
 * conversations are sent here as well, each on the io scheduler with its result handled on the
 * main thread and its subscription added to trash.
 */
package uk.co.valroro.domain.wall.account

import android.content.Context
import android.graphics.Typeface
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics.events.AnalyticsEvents
import app.client.core.data.source.common.events.AppEventBus
import app.client.core.data.source.repository.groups.GroupsRepository
import app.config.core.repository.friend.remote.error.FriendRequestError
import app.config.data.repository.conversations.ConversationRepository
import app.haptics.Haptics
import app.mobile.client.ui.wall.items.WallItem
import app.mobile.client.ui.wall.items.insertItem
import app.mobile.client.domain.core.data.friends.FriendRequestsRepository
import app.mobile.common.layers.domain.services.friendaccount.FriendAccountApi
import app.mobile.common.layers.domain.services.settings.LocalDataStorage
import app.profile.ProfileViewModel
import app.subscription.SubscriptionRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import login.vault.AccountNotificationsRepository
import login.vault.AccountRepository
import login.vault.mapper.DtoMappers
import profile.widget.AuthorWidgetListener
import profile.widget.FriendViewModel
import uk.co.valroro.actionbar.LeftIconMode
import uk.co.valroro.analytics.AnalyticsEventsFacade
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.core.kernel.model.entity.Friend
import uk.co.valroro.disciple.core.repository.app.AppRepository
import uk.co.valroro.disciple.core.repository.hashtags.HashtagsRepository
import uk.co.valroro.disciple.core.repository.posts.PostsRepository
import uk.co.valroro.disciple.core.repository.posts.cache.PostsV2Cache

/**
 * Another member's wall: the member's card, badges and posts. The card's message action starts a
 * conversation with the member, its other actions open the member's followers and followed users.
 */
class FriendWallViewModel(
    context: Context,
    analyticsEventsFacade: AnalyticsEventsFacade,
    postsV2Cache: PostsV2Cache,
    heptic: Haptics,
    subscriptionRepository: SubscriptionRepository,
    appRepository: AppRepository,
    postsRepository: PostsRepository,
    groupsRepository: GroupsRepository,
    accountRepository: AccountRepository,
    accountNotificationsRepository: AccountNotificationsRepository,
    discipleEventBus: AppEventBus,
    hashtagsRepository: HashtagsRepository,
    localDataStorage: LocalDataStorage,
    hashTagColor: Int,
    typeface: Typeface,
    leftIconMode: LeftIconMode?,
    isTopLevel: Boolean,
    postTracker: AnalyticsEvents,
    badgeKey: String?,
    private val userId: String,
    private val friendAccountApi: FriendAccountApi,
    private val conversationRepository: ConversationRepository,
    private val friendRequestsRepository: FriendRequestsRepository
) : FriendshipRequester, ProfileViewModel(
    context, analyticsEventsFacade, postsV2Cache, heptic, subscriptionRepository, appRepository, postsRepository, groupsRepository,
    accountRepository, accountNotificationsRepository, discipleEventBus, hashtagsRepository, localDataStorage, "", null, hashTagColor,
    typeface, leftIconMode, false, isTopLevel, postTracker, badgeKey
) {
    /**
     * Kept as a property because the constructor's appRepository is only a parameter, and loadData
     * reads it each time it binds the card.
     */
    private val app = appRepository
    /**
     * Stays empty until the account loads, so the card only appears after that. Each successful
     * reload sets a new AccountWallItem.
     */
    private val friendItem = MutableLiveData<WallItem>()
    /**
     * Null before the first successful load, so the followers and followings taps do nothing until
     * then. A failed reload keeps the previous member.
     */
    private var friend: Friend? = null

    /**
     * Given to each FriendViewModel that loadData creates, so the card's actions reach this view
     * model.
     */
    private val listener = object : AuthorWidgetListener {
        override fun onMessageAction(vm: FriendViewModel) = startConversation()

        // This callback opens the member's followed users: it emits the member's id and display
        // name on followingsOpenSubject.
        override fun onUnfriendAction(vm: FriendViewModel) {
            friend?.let { followingsOpenSubject.onNext(it.id to it.displayName) }
        }

        // Opens the member's followers by emitting the same id and display name pair on
        // followersOpenSubject.
        override fun onShareAction(vm: FriendViewModel) {
            friend?.let { followersOpenSubject.onNext(it.id to it.displayName) }
        }
    }

    /**
     * The card goes before all posts and the badges item right after it. With both present, the
     * posts start at position 2.
     */
    override fun wallItems(): LiveData<List<WallItem>> =
        wallRepository.postItems().insertItem(friendItem, 0, false).insertItem(badgesItemLiveData, 1)

    /**
     * Starts three loads that don't wait for each other: the account, the first 20 posts, and the
     * badges. A failed account load shows the cant_load_user_profile message and leaves friendItem
     * and friend as they were.
     */
    override fun loadData() {
        trash.add(friendAccountApi.getFriendAccount(userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe { result ->
            result.fold({ showErrorMessage(R.string.cant_load_user_profile) }) { response ->
                val friend = DtoMappers.toFriend(response.user)
                this.friend = friend
                friendItem.value = WallItem.AccountWallItem(FriendViewModel(friend.id, listener)).apply { bind(friend, app.isMessagingEnabled()) }
            }
        })
        loadPosts(userId, 20)
        loadBadges(userId)
    }

    /**
     * A refresh repeats all three loads in loadData.
     */
    override fun refresh() = loadData()

    /**
     * A PublishSubject, so only subscribers present when a request fails receive its error.
     * Nothing is replayed to later subscribers.
     */
    override val friendshipRefusals: PublishSubject<FriendRequestError> = PublishSubject.create()

    /**
     * userId must parse as a Long, or toLong throws NumberFormatException before any request is
     * sent. A success reloads the whole wall through loadData. A failure is turned into a
     * FriendRequestError and emitted on friendshipRefusals.
     */
    override fun requestFriendship() {
        trash.add(friendRequestsRepository.sendFriendRequest(userId.toLong()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe { result -> result.fold({ friendshipRefusals.onNext(FriendRequestError.of(it)) }) { loadData() } })
    }

    /**
     * The conversation's participant list holds only this member, and userId must parse as a Long
     * here too. A failure goes to emitError and the new conversation goes to conversationSubject.
     */
    private fun startConversation() {
        trash.add(conversationRepository.createConversation(listOf(userId.toLong())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe { result -> result.fold(::emitError, conversationSubject::onNext) })
    }
}
