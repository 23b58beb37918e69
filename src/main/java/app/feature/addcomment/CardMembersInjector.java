package app.feature.addcomment;

import uk.co.valroro.disciple.core.repository.app.AppRepository;
import uk.co.valroro.disciple.core.repository.precard.PreviewCardRepository2;

import login.vault.AccountRepository;
import uk.co.valroro.disciple.core.repository.comments.CommentsRepository;
import uk.co.valroro.disciple.core.repository.posts.cache.PostsV2Cache;
import app.stickers.StickerPackRepository;
import app.subscription.SubscriptionRepository;
import app.client.core.data.source.common.events.AppEventBus;
import uk.co.valroro.data.core.service.billing.BillingService;
import app.client.core.platform.billing.AndroidBillingRepositoryFactory;

import app.analytics.MediaResultHandler;

/**
 * Eleven static setters, one per AddCommentFragment dependency. Each overwrites its field without
 * a null check, so every field must be non-private and written before use. The field set is the
 * one named in the body, not the method name. For example, injectTracker stores a
 * MediaResultHandler and injectLoader stores a BillingService.
 */
public final class CardMembersInjector implements g.a<AddCommentFragment> {
  public static void injectSession(AddCommentFragment instance,
                                   AccountRepository sessionRepositoryimpl) {
    instance.accountRepository = sessionRepositoryimpl;
  }

  public static void injectTracker(AddCommentFragment instance,
                                   MediaResultHandler activityResultRouter) {
    instance.activityResultRouter = activityResultRouter;
  }

  public static void injectRepository(AddCommentFragment instance,
                                      AppRepository appRepository) {
    instance.appRepository = appRepository;
  }

  /**
   * Stores the factory itself. Any billing repository comes from it, not from this injector.
   */
  public static void injectNavigator(AddCommentFragment instance,
                                     AndroidBillingRepositoryFactory billingRepositoryFactory) {
    instance.billingRepositoryFactory = billingRepositoryFactory;
  }

  public static void injectLoader(AddCommentFragment instance, BillingService billingService) {
    instance.billingService = billingService;
  }

  public static void injectPreferences(AddCommentFragment instance,
                                       CommentsRepository commentsRepository) {
    instance.commentsRepositoryV2 = commentsRepository;
  }

  public static void injectResources(AddCommentFragment instance, AppEventBus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectFormatter(AddCommentFragment instance, PostsV2Cache postsCache) {
    instance.postsV2Cache = postsCache;
  }

  public static void injectPreviewCardRepository(AddCommentFragment instance,
                                                 PreviewCardRepository2 previewCardRepository) {
    instance.previewCardRepository = previewCardRepository;
  }

  public static void injectMapper(AddCommentFragment instance,
                                  StickerPackRepository stickersRepository) {
    instance.stickersRepository = stickersRepository;
  }

  public static void injectDataSource(AddCommentFragment instance,
                                      SubscriptionRepository subscriptionRepository) {
    instance.subscriptionRepository = subscriptionRepository;
  }
}
