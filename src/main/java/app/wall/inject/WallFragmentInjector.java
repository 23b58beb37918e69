/*
 * Static setters that fill the many collaborators of a WallFragmentV2 (repositories, caches,
 * trackers, the event bus, the deep-link executor, haptics and a font) by assigning each argument
 * to a public field of the same fragment. No setter reads another field or calls another setter,
 * so they can run in any order. Whatever is passed, null included, is stored unchecked, and
 * calling a setter again replaces the earlier value. A null fragment makes any of them throw
 * NullPointerException.
 */
package app.wall.inject;

import android.graphics.Typeface;

import login.vault.AccountNotificationsRepository;
import login.vault.AccountRepository;
import app.analytics.events.AnalyticsEvents;
import app.analytics.events.InviteTracker;
import app.client.core.platform.billing.AndroidBillingRepositoryFactory;
import app.config.data.repository.conversations.ConversationRepository;
import app.client.core.data.source.common.events.DiscipleEventBus;
import app.mobile.client.domain.core.data.friends.FriendRequestsRepository;
import app.mobile.common.layers.domain.services.friendaccount.FriendAccountRepository;
import app.client.core.data.source.repository.groups.GroupsRepository;
import app.haptics.Haptics;
import uk.co.valroro.disciple.core.repository.hashtags.HashtagsRepository;
import app.members.filters.FiltersDataSource;
import uk.co.valroro.disciple.core.repository.posts.NavigationHost;
import uk.co.valroro.disciple.core.repository.posts.cache.PostsV2Cache;
import app.mobile.common.layers.domain.services.settings.LocalDataStorage;
import app.subscription.SubscriptionRepository;

import uk.co.valroro.disciple.core.deeplink.DeepLinkExecutor;
import uk.co.valroro.disciple.core.repository.app.AppRepository;
import uk.co.valroro.domain.wall.WallFragmentV2;

/**
 * Field injectors for WallFragmentV2.
 */
public final class WallFragmentInjector implements g.a<WallFragmentV2> {

    /**
     * The parameter type is AnalyticsEvents, so a caller must supply that type even though the
     * field is named postTracker.
     */
    public static void setPostTracker(WallFragmentV2 fragment, AnalyticsEvents postTracker) {
        fragment.postTracker = postTracker;
    }

    /**
     * The notifications repository and the account repository below go into separate fields, so
     * each needs its own call.
     */
    public static void setAccountNotificationsRepository(WallFragmentV2 fragment, AccountNotificationsRepository accountNotificationsRepository) {
        fragment.accountNotificationsRepository = accountNotificationsRepository;
    }

    public static void setAccountRepository(WallFragmentV2 fragment, AccountRepository accountRepository) {
        fragment.accountRepository = accountRepository;
    }

    /**
     * The fragment receives the billing factory itself, not a repository built from it.
     */
    public static void setAndroidBillingRepositoryFactory(WallFragmentV2 fragment, AndroidBillingRepositoryFactory androidBillingRepositoryFactory) {
        fragment.androidBillingRepositoryFactory = androidBillingRepositoryFactory;
    }

    public static void setAppRepository(WallFragmentV2 fragment, AppRepository appRepository) {
        fragment.appRepository = appRepository;
    }

    /**
     * The setter name and field say conversations, while the parameter type is
     * ConversationRepository.
     */
    public static void setConversationsRepository(WallFragmentV2 fragment, ConversationRepository conversationsRepository) {
        fragment.conversationsRepository = conversationsRepository;
    }

    public static void setDeepLinkExecutor(WallFragmentV2 fragment, DeepLinkExecutor deepLinkExecutor) {
        fragment.deepLinkExecutor = deepLinkExecutor;
    }

    /**
     * The fragment keeps the same event bus reference it is given, so it shares that instance with
     * whatever else holds it.
     */
    public static void setDiscipleEventBus(WallFragmentV2 fragment, DiscipleEventBus discipleEventBus) {
        fragment.discipleEventBus = discipleEventBus;
    }

    public static void setFiltersDataSource(WallFragmentV2 fragment, FiltersDataSource filtersDataSource) {
        fragment.filtersDataSource = filtersDataSource;
    }

    /**
     * Friend accounts and friend requests use separate repository types and separate fields.
     */
    public static void setFriendAccountRepository(WallFragmentV2 fragment, FriendAccountRepository friendAccountRepository) {
        fragment.friendAccountRepository = friendAccountRepository;
    }

    public static void setFriendRequestsRepository(WallFragmentV2 fragment, FriendRequestsRepository friendRequestsRepository) {
        fragment.friendRequestsRepository = friendRequestsRepository;
    }

    public static void setGroupsRepository(WallFragmentV2 fragment, GroupsRepository groupsRepository) {
        fragment.groupsRepository = groupsRepository;
    }

    public static void setHashtagsRepository(WallFragmentV2 fragment, HashtagsRepository hashtagsRepository) {
        fragment.hashtagsRepository = hashtagsRepository;
    }

    /**
     * Stores the Haptics instance in the field named heptic, and the setter uses that same
     * spelling.
     */
    public static void setHeptic(WallFragmentV2 fragment, Haptics heptic) {
        fragment.heptic = heptic;
    }

    /**
     * InviteTracker is stored on its own and does not take the place of postTracker.
     */
    public static void setInviteTracker(WallFragmentV2 fragment, InviteTracker inviteTracker) {
        fragment.inviteTracker = inviteTracker;
    }

    public static void setLocalDataStorage(WallFragmentV2 fragment, LocalDataStorage localDataStorage) {
        fragment.localDataStorage = localDataStorage;
    }

    /**
     * Stores a NavigationHost in postsRepositoryV2, so the argument must be a NavigationHost.
     */
    public static void setPostsRepositoryV2(WallFragmentV2 fragment, NavigationHost postsRepositoryV2) {
        fragment.postsRepositoryV2 = postsRepositoryV2;
    }

    /**
     * The posts cache is held apart from postsRepositoryV2, so setting one does not fill the
     * other.
     */
    public static void setPostsV2Cache(WallFragmentV2 fragment, PostsV2Cache postsV2Cache) {
        fragment.postsV2Cache = postsV2Cache;
    }

    public static void setSubscriptionRepository(WallFragmentV2 fragment, SubscriptionRepository subscriptionRepository) {
        fragment.subscriptionRepository = subscriptionRepository;
    }

    /**
     * The Typeface is an Android font handle, stored by reference, so the fragment uses the exact
     * instance passed in.
     */
    public static void setTypeface(WallFragmentV2 fragment, Typeface typeface) {
        fragment.typeface = typeface;
    }
}
