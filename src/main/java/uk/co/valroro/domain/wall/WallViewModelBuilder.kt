/*
 * Picks and builds the wall view model for a WallTab from the shared repositories and display
 * settings the caller gathers. The caller passes every argument whatever the tab, and each branch
 * hands on only the ones its view model's constructor takes. The FEED, ACCOUNT and FRIEND branches
 * cover all three tabs, so every call returns a view model.
 */
package uk.co.valroro.domain.wall

import android.content.Context
import android.graphics.Typeface
import app.analytics.events.AnalyticsEvents
import app.client.core.data.source.common.events.AppEventBus
import app.client.core.data.source.repository.groups.GroupsRepository
import app.config.data.repository.conversations.ConversationRepository
import app.haptics.Haptics
import app.mobile.client.domain.core.data.friends.FriendRequestsRepository
import app.mobile.common.layers.domain.services.friendaccount.FriendAccountApi
import app.mobile.common.layers.domain.services.settings.LocalDataStorage
import app.profile.ProfileViewModel
import app.subscription.SubscriptionRepository
import login.vault.AccountNotificationsRepository
import login.vault.AccountRepository
import uk.co.valroro.actionbar.LeftIconMode
import uk.co.valroro.analytics.AnalyticsEventsFacade
import uk.co.valroro.disciple.core.kernel.model.entity.Group
import uk.co.valroro.disciple.core.repository.app.AppRepository
import uk.co.valroro.disciple.core.repository.hashtags.HashtagsRepository
import uk.co.valroro.disciple.core.repository.posts.PostsRepository
import uk.co.valroro.disciple.core.repository.posts.cache.PostsV2Cache
import uk.co.valroro.domain.wall.account.FriendWallViewModel

/** Makes the view model of a wall of the given tab. */
object WallViewModelBuilder {

    /**
     * The result is typed as BaseWallViewModel, so ProfileViewModel and FriendWallViewModel come
     * back through that type. Which class the caller gets follows from wallType alone: FRIEND, for
     * example, gives a FriendWallViewModel whatever groupKey or group hold.
     */
    fun build(
        wallType: WallTab,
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
        groupKey: String,
        group: Group?,
        postTextColor: Int,
        typeface: Typeface,
        leftIconMode: LeftIconMode?,
        invitationFeedCard: Boolean,
        topLevel: Boolean,
        friendAccountApi: FriendAccountApi,
        conversationRepository: ConversationRepository,
        friendRequestsRepository: FriendRequestsRepository,
        userId: String,
        postTracker: AnalyticsEvents,
        badgeKey: String?
    ): BaseWallViewModel = when (wallType) {
        // The group or combined feed. It uses groupKey, group and invitationFeedCard, and ignores
        // badgeKey, userId and the three friend services.
        WallTab.FEED -> BaseWallViewModel(context, analyticsEventsFacade, postsV2Cache, heptic, subscriptionRepository, appRepository,
            postsRepository, groupsRepository, accountRepository, accountNotificationsRepository, discipleEventBus, hashtagsRepository,
            localDataStorage, groupKey, group, postTextColor, typeface, leftIconMode, invitationFeedCard, topLevel, postTracker)
        // The member's own wall takes the same arguments as FEED, in the same order, plus badgeKey
        // at the end.
        WallTab.ACCOUNT -> ProfileViewModel(context, analyticsEventsFacade, postsV2Cache, heptic, subscriptionRepository, appRepository,
            postsRepository, groupsRepository, accountRepository, accountNotificationsRepository, discipleEventBus, hashtagsRepository,
            localDataStorage, groupKey, group, postTextColor, typeface, leftIconMode, invitationFeedCard, topLevel, postTracker, badgeKey)
        // Here groupKey, group and invitationFeedCard are dropped, since FriendWallViewModel
        // passes ProfileViewModel an empty key, a null group and false itself. userId and the
        // friend, conversation and friend request services are added, and postTextColor fills the
        // hashTagColor parameter.
        WallTab.FRIEND -> FriendWallViewModel(context, analyticsEventsFacade, postsV2Cache, heptic, subscriptionRepository, appRepository,
            postsRepository, groupsRepository, accountRepository, accountNotificationsRepository, discipleEventBus, hashtagsRepository,
            localDataStorage, postTextColor, typeface, leftIconMode, topLevel, postTracker, badgeKey,
            userId, friendAccountApi, conversationRepository, friendRequestsRepository)
    }
}
