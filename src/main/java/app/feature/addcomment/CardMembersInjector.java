/*
 * Writes an AddCommentFragment's dependencies into its fields: the caller passes a fragment and
 * one object, and the matching static method assigns it. The methods share no state and need no
 * order between them. None reads the fragment first, so a value stays as set until a later call
 * replaces it. Since nothing is returned or checked, a caller wiring a fragment must run each
 * method it needs before the fragment reads that field.
 */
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
 * a null check, so every field must be non-private and written before use. Each setter is named
 * after the field it writes.
 */
public final class CardMembersInjector implements g.a<AddCommentFragment> {
  /**
   * Stores the account repository as given, so passing null leaves the field null instead of
   * failing here.
   */
  public static void injectAccountRepository(AddCommentFragment instance,
                                   AccountRepository accountRepository) {
    instance.accountRepository = accountRepository;
  }

  /**
   * The parameter type is MediaResultHandler, while the method and field are named
   * activityResultRouter, so go by the type when supplying it.
   */
  public static void injectActivityResultRouter(AddCommentFragment instance,
                                   MediaResultHandler activityResultRouter) {
    instance.activityResultRouter = activityResultRouter;
  }

  public static void injectAppRepository(AddCommentFragment instance,
                                      AppRepository appRepository) {
    instance.appRepository = appRepository;
  }

  /**
   * Billing uses two separate fields, this factory and the BillingService set by
   * injectBillingService, and setting one does not set the other.
   */
  public static void injectBillingRepositoryFactory(AddCommentFragment instance,
                                     AndroidBillingRepositoryFactory billingRepositoryFactory) {
    instance.billingRepositoryFactory = billingRepositoryFactory;
  }

  public static void injectBillingService(AddCommentFragment instance, BillingService billingService) {
    instance.billingService = billingService;
  }

  /**
   * Takes a CommentsRepository but writes the field named commentsRepositoryV2, so the V2 suffix
   * exists only in the field and method names.
   */
  public static void injectCommentsRepositoryV2(AddCommentFragment instance,
                                       CommentsRepository commentsRepository) {
    instance.commentsRepositoryV2 = commentsRepository;
  }

  public static void injectEventBus(AddCommentFragment instance, AppEventBus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectPostsV2Cache(AddCommentFragment instance, PostsV2Cache postsV2Cache) {
    instance.postsV2Cache = postsV2Cache;
  }

  public static void injectPreviewCardRepository(AddCommentFragment instance,
                                                 PreviewCardRepository2 previewCardRepository) {
    instance.previewCardRepository = previewCardRepository;
  }

  /**
   * Takes a StickerPackRepository and stores it under the field named stickersRepository.
   */
  public static void injectStickersRepository(AddCommentFragment instance,
                                  StickerPackRepository stickersRepository) {
    instance.stickersRepository = stickersRepository;
  }

  public static void injectSubscriptionRepository(AddCommentFragment instance,
                                      SubscriptionRepository subscriptionRepository) {
    instance.subscriptionRepository = subscriptionRepository;
  }
}
