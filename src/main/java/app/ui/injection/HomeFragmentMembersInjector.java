/*
 * Provides static setters, one per field, that copy each dependency straight into a public field
 * of an ActionBarHost instance. Each setter does a single plain assignment with no null check, so
 * calling it again overwrites the earlier value. Nothing in these setters orders them, and no
 * setter reads another field.
 */
package app.ui.injection;

import g.a;

import uk.co.valroro.config.ConfigRepository;
import app.client.core.data.source.common.events.DiscipleEventBus;
import login.vault.AccountNotificationsRepository;
import login.vault.AccountRepository;
import com.android.billingclient.api.BillingClient;
import app.client.core.domain.services.repository.cache.CacheStore;
import app.client.core.domain.services.repository.errors.ErrorReporter;
import uk.co.valroro.disciple.core.repository.hashtags.HashtagsRepository;
import app.client.core.domain.services.repository.mapping.Mapper;
import app.startup.StartupRepository;
import app.subscription.SubscriptionRepository;
import app.client.core.domain.services.storage.format.Formatter;
import app.mobile.common.layers.domain.services.settings.LocalDataStorage;
import app.client.core.data.source.common.events.AppEventBus;
import app.events.ImagePickerLauncher;
import app.events.ResourceStrings;
import app.events.ShareHelper;
import app.client.core.platform.billing.AndroidBillingRepositoryFactory;
import app.common.core.data.AppDataClearer;
import app.client.core.session.AppPreferences;
import app.analytics.MediaResultHandler;

import uk.co.valroro.disciple.core.deeplink.DeepLinkExecutor;
import uk.co.valroro.disciple.core.repository.app.AppRepository;
import uk.co.valroro.disciple.core.repository.livestream.LiveStreamRepository2;

/**
 * Typed against ActionBarHost, so each target field must stay accessible and non-final on that
 * class for these assignments to compile.
 */
public final class HomeFragmentMembersInjector implements a<ActionBarHost> {
    public static void injectAccountNotificationsRepository(ActionBarHost instance, AccountNotificationsRepository accountNotificationsRepository) {
        instance.accountNotificationsRepository = accountNotificationsRepository;
    }

    public static void injectAccountRepository(ActionBarHost instance, AccountRepository accountRepository) {
        instance.accountRepository = accountRepository;
    }

    /**
     * The BillingClient is injected directly here, alongside the billing repository factory set
     * further down.
     */
    public static void injectBillingClient(ActionBarHost instance, BillingClient billingClient) {
        instance.billingClient = billingClient;
    }

    public static void injectMediaResultHandler(ActionBarHost instance, MediaResultHandler mediaResultHandler) {
        instance.mediaResultHandler = mediaResultHandler;
    }

    /**
     * Same AppPreferences type that BaseActivity receives as sessionManager.
     */
    public static void injectAppPreferences(ActionBarHost instance, AppPreferences appPreferences) {
        instance.appPreferences = appPreferences;
    }

    /**
     * The same AppDataClearer type is also injected into InvisibleLogoutActivityHelper through its
     * own injector.
     */
    public static void injectAppDataClearer(ActionBarHost instance, AppDataClearer appDataClearer) {
        instance.appDataClearer = appDataClearer;
    }

    public static void injectAppRepository(ActionBarHost instance, AppRepository appRepository) {
        instance.appRepository = appRepository;
    }

    /**
     * BaseActivity calls create(this) on this same factory type to build its billing helper.
     */
    public static void injectAndroidBillingRepositoryFactory(ActionBarHost instance, AndroidBillingRepositoryFactory androidBillingRepositoryFactory) {
        instance.androidBillingRepositoryFactory = androidBillingRepositoryFactory;
    }

    public static void injectDeepLinkExecutor(ActionBarHost instance, DeepLinkExecutor deepLinkExecutor) {
        instance.deepLinkExecutor = deepLinkExecutor;
    }

    /**
     * AppEventBus and DiscipleEventBus are distinct types with separate setters, so the two buses
     * cannot be swapped without a compile error.
     */
    public static void injectEventBus(ActionBarHost instance, AppEventBus eventBus) {
        instance.eventBus = eventBus;
    }

    public static void injectDiscipleEventBus(ActionBarHost instance, DiscipleEventBus discipleEventBus) {
        instance.discipleEventBus = discipleEventBus;
    }

    public static void injectConfigRepository(ActionBarHost instance, ConfigRepository configRepository) {
        instance.configRepository = configRepository;
    }

    public static void injectHashtagsRepository(ActionBarHost instance, HashtagsRepository hashtagsRepository) {
        instance.hashtagsRepository = hashtagsRepository;
    }

    /**
     * The setter and field names drop the 2 that the LiveStreamRepository2 type carries.
     */
    public static void injectLiveStreamRepository(ActionBarHost instance, LiveStreamRepository2 liveStreamRepository) {
        instance.liveStreamRepository = liveStreamRepository;
    }

    public static void injectLocalDataStorage(ActionBarHost instance, LocalDataStorage localDataStorage) {
        instance.localDataStorage = localDataStorage;
    }

    public static void injectFormatter(ActionBarHost instance, Formatter formatter) {
        instance.formatter = formatter;
    }

    public static void injectErrorReporter(ActionBarHost instance, ErrorReporter errorReporter) {
        instance.errorReporter = errorReporter;
    }

    /**
     * BaseActivity's permission handling builds its own ImagePickerLauncher instead of reading
     * this field, so it does not go through this setter.
     */
    public static void injectImagePickerLauncher(ActionBarHost instance, ImagePickerLauncher imagePickerLauncher) {
        instance.imagePickerLauncher = imagePickerLauncher;
    }

    public static void injectCacheStore(ActionBarHost instance, CacheStore cacheStore) {
        instance.cacheStore = cacheStore;
    }

    public static void injectMapper(ActionBarHost instance, Mapper mapper) {
        instance.mapper = mapper;
    }

    public static void injectShareHelper(ActionBarHost instance, ShareHelper shareHelper) {
        instance.shareHelper = shareHelper;
    }

    public static void injectStartupRepository(ActionBarHost instance, StartupRepository startupRepository) {
        instance.startupRepository = startupRepository;
    }

    public static void injectResourceStrings(ActionBarHost instance, ResourceStrings resourceStrings) {
        instance.resourceStrings = resourceStrings;
    }

    public static void injectSubscriptionRepository(ActionBarHost instance, SubscriptionRepository subscriptionRepository) {
        instance.subscriptionRepository = subscriptionRepository;
    }
}
