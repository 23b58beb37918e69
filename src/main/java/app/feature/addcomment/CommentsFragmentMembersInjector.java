/*
 * Assigns a CommentsFragmentV2's dependencies one field at a time: each static method takes the
 * fragment and a single object, stores it and returns nothing. The methods touch no shared state
 * and need no order between them. They only have to run before the fragment uses the fields they
 * fill.
 */
package app.feature.addcomment;

import uk.co.valroro.disciple.core.repository.posts.NavigationHost;

import uk.co.valroro.disciple.core.deeplink.DeepLinkExecutor;
import uk.co.valroro.disciple.core.repository.app.AppRepository;
import uk.co.valroro.domain.post.CommentsFragmentV2;

import login.vault.AccountRepository;
import uk.co.valroro.disciple.core.repository.comments.CommentsRepository;
import uk.co.valroro.disciple.core.repository.posts.cache.PostsV2Cache;
import app.subscription.SubscriptionRepository;
import app.client.core.data.source.common.events.AppEventBus;
import app.client.core.platform.billing.AndroidBillingRepositoryFactory;
import app.haptics.Haptics;

/**
 * Ten field setters for CommentsFragmentV2. None checks for null, and calling one again replaces
 * the earlier value. Each setter is named after the field it writes.
 */
public final class CommentsFragmentMembersInjector implements g.a<CommentsFragmentV2> {
  public static void injectAccountRepository(CommentsFragmentV2 instance,
                                   AccountRepository accountRepository) {
    instance.accountRepository = accountRepository;
  }

  /**
   * This is the same AndroidBillingRepositoryFactory type that CardMembersInjector stores as
   * billingRepositoryFactory, but here the field name keeps the Android prefix.
   */
  public static void injectAndroidBillingRepositoryFactory(CommentsFragmentV2 instance,
                                  AndroidBillingRepositoryFactory androidBillingRepositoryFactory) {
    instance.androidBillingRepositoryFactory = androidBillingRepositoryFactory;
  }

  public static void injectAppRepository(CommentsFragmentV2 instance,
                                      AppRepository appRepository) {
    instance.appRepository = appRepository;
  }

  public static void injectCommentsRepository(CommentsFragmentV2 instance,
                                       CommentsRepository commentsRepository) {
    instance.commentsRepository = commentsRepository;
  }

  public static void injectDeepLinkExecutor(CommentsFragmentV2 instance,
                                            DeepLinkExecutor deepLinkExecutor) {
    instance.deepLinkExecutor = deepLinkExecutor;
  }

  /**
   * Takes an AppEventBus but stores it in the field named discipleEventBus, while
   * CardMembersInjector writes the same type to a field named eventBus.
   */
  public static void injectDiscipleEventBus(CommentsFragmentV2 instance, AppEventBus discipleEventBus) {
    instance.discipleEventBus = discipleEventBus;
  }

  /**
   * Takes Haptics and writes the field spelled heptic, and the method name follows that spelling,
   * so keep both in step if either is renamed.
   */
  public static void injectHeptic(CommentsFragmentV2 instance, Haptics haptics) {
    instance.heptic = haptics;
  }

  /**
   * Stores a PostsV2Cache in a field named postsCache, unlike the postsV2Cache field that
   * CardMembersInjector fills on AddCommentFragment.
   */
  public static void injectPostsCache(CommentsFragmentV2 instance, PostsV2Cache postsCache) {
    instance.postsCache = postsCache;
  }

  /**
   * Fills navigationHost.
   */
  public static void injectNavigationHost(CommentsFragmentV2 instance, NavigationHost navigationHost) {
    instance.navigationHost = navigationHost;
  }

  public static void injectSubscriptionRepository(CommentsFragmentV2 instance,
                                      SubscriptionRepository subscriptionRepository) {
    instance.subscriptionRepository = subscriptionRepository;
  }
}
