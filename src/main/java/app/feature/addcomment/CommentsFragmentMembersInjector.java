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
 * the earlier value. The field written is the one in the body, whatever the method is called.
 */
public final class CommentsFragmentMembersInjector implements g.a<CommentsFragmentV2> {
  public static void injectSession(CommentsFragmentV2 instance,
                                   AccountRepository sessionRepositoryimpl) {
    instance.accountRepository = sessionRepositoryimpl;
  }

  public static void injectRouter(CommentsFragmentV2 instance,
                                  AndroidBillingRepositoryFactory billingRepositoryFactory) {
    instance.androidBillingRepositoryFactory = billingRepositoryFactory;
  }

  public static void injectRepository(CommentsFragmentV2 instance,
                                      AppRepository appRepository) {
    instance.appRepository = appRepository;
  }

  public static void injectPreferences(CommentsFragmentV2 instance,
                                       CommentsRepository commentsRepository) {
    instance.commentsRepository = commentsRepository;
  }

  /**
   * DeepLinkExecutor is set here but not on AddCommentFragment.
   */
  public static void injectDeepLinkExecutor(CommentsFragmentV2 instance,
                                            DeepLinkExecutor deepLinkExecutor) {
    instance.deepLinkExecutor = deepLinkExecutor;
  }

  public static void injectResources(CommentsFragmentV2 instance, AppEventBus eventBus) {
    instance.discipleEventBus = eventBus;
  }

  public static void injectConfig(CommentsFragmentV2 instance, Haptics haptics) {
    instance.heptic = haptics;
  }

  public static void injectFormatter(CommentsFragmentV2 instance, PostsV2Cache postsCache) {
    instance.postsCache = postsCache;
  }

  /**
   * injectMapper writes navigationHost.
   */
  public static void injectMapper(CommentsFragmentV2 instance, NavigationHost navigationHost) {
    instance.navigationHost = navigationHost;
  }

  public static void injectDataSource(CommentsFragmentV2 instance,
                                      SubscriptionRepository subscriptionRepository) {
    instance.subscriptionRepository = subscriptionRepository;
  }
}
