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
 * Static setters that write each dependency straight into a public field of ActionBarHost. There
 * are no checks, so a null argument is stored as is. Each setter touches one field, so call order
 * does not matter.
 */
public final class HomeFragmentMembersInjector implements a<ActionBarHost> {
    /**
     * Parameter names here often differ from their types. The field gets the
     * AccountNotificationsRepository passed in.
     */
    public static void injectPresenter(ActionBarHost instance, AccountNotificationsRepository aPresenter) {
        instance.accountNotificationsRepository = aPresenter;
    }

    public static void injectController(ActionBarHost instance, AccountRepository aController) {
        instance.accountRepository = aController;
    }

    public static void injectBillingClient(ActionBarHost instance, BillingClient aBillingClient) {
        instance.billingClient = aBillingClient;
    }

    /**
     * The value is a MediaResultHandler, stored in mediaResultHandler.
     */
    public static void injectAnalyticsTracker(ActionBarHost instance, MediaResultHandler aAnalyticsTracker) {
        instance.mediaResultHandler = aAnalyticsTracker;
    }

    public static void injectAppPreferences(ActionBarHost instance, AppPreferences aAppPreferences) {
        instance.appPreferences = aAppPreferences;
    }

    /**
     * The value is an AppDataClearer, stored in appDataClearer.
     */
    public static void injectSessionStore(ActionBarHost instance, AppDataClearer aSessionStore) {
        instance.appDataClearer = aSessionStore;
    }

    public static void injectAppRepository(ActionBarHost instance, AppRepository aAppRepository) {
        instance.appRepository = aAppRepository;
    }

    /**
     * The value is an AndroidBillingRepositoryFactory, stored in androidBillingRepositoryFactory.
     */
    public static void injectLifecycleFactory(ActionBarHost instance, AndroidBillingRepositoryFactory aLifecycleFactory) {
        instance.androidBillingRepositoryFactory = aLifecycleFactory;
    }

    public static void injectDeepLinkExecutor(ActionBarHost instance, DeepLinkExecutor aDeepLinkExecutor) {
        instance.deepLinkExecutor = aDeepLinkExecutor;
    }

    public static void injectEventBus(ActionBarHost instance, AppEventBus aEventBus) {
        instance.eventBus = aEventBus;
    }

    /**
     * The value is a DiscipleEventBus, stored in discipleEventBus. The separate EventBus goes
     * through injectEventBus.
     */
    public static void injectListPresenter(ActionBarHost instance, DiscipleEventBus aListPresenter) {
        instance.discipleEventBus = aListPresenter;
    }

    public static void injectConfigRepository(ActionBarHost instance, ConfigRepository aConfigRepository) {
        instance.configRepository = aConfigRepository;
    }

    /**
     * The value is a HashtagsRepository, stored in hashtagsRepository.
     */
    public static void injectUseCaseRunner(ActionBarHost instance, HashtagsRepository aUseCaseRunner) {
        instance.hashtagsRepository = aUseCaseRunner;
    }

    public static void injectLiveStreamRepository(ActionBarHost instance, LiveStreamRepository2 aLiveStreamRepository) {
        instance.liveStreamRepository = aLiveStreamRepository;
    }

    /**
     * The value is a LocalDataStorage, stored in localDataStorage.
     */
    public static void injectNavigator(ActionBarHost instance, LocalDataStorage aNavigator) {
        instance.localDataStorage = aNavigator;
    }

    public static void injectFormatter(ActionBarHost instance, Formatter aFormatter) {
        instance.formatter = aFormatter;
    }

    public static void injectErrorReporter(ActionBarHost instance, ErrorReporter aErrorReporter) {
        instance.errorReporter = aErrorReporter;
    }

    /**
     * The value is an ImagePickerLauncher, stored in imagePickerLauncher.
     */
    public static void injectPermissionHandler(ActionBarHost instance, ImagePickerLauncher aPermissionHandler) {
        instance.imagePickerLauncher = aPermissionHandler;
    }

    public static void injectCacheStore(ActionBarHost instance, CacheStore aCacheStore) {
        instance.cacheStore = aCacheStore;
    }

    public static void injectMapper(ActionBarHost instance, Mapper aMapper) {
        instance.mapper = aMapper;
    }

    /**
     * The value is a ShareHelper, stored in shareHelper.
     */
    public static void injectAppLogger(ActionBarHost instance, ShareHelper aAppLogger) {
        instance.shareHelper = aAppLogger;
    }

    public static void injectStartupRouter(ActionBarHost instance, StartupRepository aStartupRouter) {
        instance.startupRepository = aStartupRouter;
    }

    /**
     * The value is a ResourceStrings, stored in resourceStrings.
     */
    public static void injectFeatureFlags(ActionBarHost instance, ResourceStrings aFeatureFlags) {
        instance.resourceStrings = aFeatureFlags;
    }

    /**
     * The value is a SubscriptionRepository, stored in subscriptionRepository.
     */
    public static void injectSettingsStore(ActionBarHost instance, SubscriptionRepository aSettingsStore) {
        instance.subscriptionRepository = aSettingsStore;
    }
}
