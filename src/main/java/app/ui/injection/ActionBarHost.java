/*
 * Gives each screen that extends it one action bar controller, one set of Rx subscriptions and the
 * app's repositories as public fields, with accessor methods over some of them. Subclasses add
 * their subscriptions to disposables through compositeDisposable(), and onDestroy disposes them
 * all before the superclass's teardown runs. appRepository() and subscriptionManager() return
 * state that BaseActivity holds, not state declared in this class.
 */
package app.ui.injection;

import android.annotation.SuppressLint;

import app.analytics.MediaResultHandler;
import uk.co.valroro.config.ConfigRepository;
import app.client.core.data.source.common.events.DiscipleEventBus;
import app.client.core.domain.services.repository.cache.CacheStore;
import app.client.core.domain.services.repository.errors.ErrorReporter;
import uk.co.valroro.disciple.core.repository.hashtags.HashtagsRepository;
import app.client.core.domain.services.repository.mapping.Mapper;
import app.client.core.domain.services.storage.format.Formatter;
import app.client.core.data.source.common.events.AppEventBus;
import app.client.core.platform.billing.AndroidBillingRepositoryFactory;
import app.common.core.data.AppDataClearer;
import app.client.core.session.AppPreferences;
import app.events.ImagePickerLauncher;
import app.events.ResourceStrings;
import app.events.ShareHelper;
import app.mobile.common.layers.domain.services.settings.LocalDataStorage;
import app.startup.StartupRepository;
import app.subscription.SubscriptionManager;
import app.subscription.SubscriptionRepository;
import com.android.billingclient.api.BillingClient;
import io.reactivex.disposables.CompositeDisposable;
import login.vault.AccountNotificationsRepository;
import login.vault.AccountRepository;
import uk.co.valroro.actionbar.ActionBarController;
import uk.co.valroro.disciple.core.deeplink.DeepLinkExecutor;
import uk.co.valroro.disciple.core.repository.app.AppRepository;
import uk.co.valroro.disciple.core.repository.livestream.LiveStreamRepository2;

/**
 * Base of the screens that have an action bar of their own: they configure it through
 * actionBarController() and reach the app's repositories, which the injector writes into the
 * public fields below. The subscriptions kept in disposables end with the screen.
 */
@SuppressLint("Registered")
public abstract class ActionBarHost extends BaseActivity {

    /**
     * Nothing in this class assigns these fields, so each stays null until it is written from
     * outside, and reading one earlier gives null.
     */
    public AccountNotificationsRepository accountNotificationsRepository;
    public AccountRepository accountRepository;
    public BillingClient billingClient;
    public MediaResultHandler mediaResultHandler;
    public AppPreferences appPreferences;
    public AppDataClearer appDataClearer;
    public AndroidBillingRepositoryFactory androidBillingRepositoryFactory;
    public DeepLinkExecutor deepLinkExecutor;
    public AppEventBus eventBus;
    public DiscipleEventBus discipleEventBus;
    public ConfigRepository configRepository;
    public HashtagsRepository hashtagsRepository;
    public LiveStreamRepository2 liveStreamRepository;
    public LocalDataStorage localDataStorage;
    public Formatter formatter;
    public ErrorReporter errorReporter;
    public ImagePickerLauncher imagePickerLauncher;
    public CacheStore cacheStore;
    public Mapper mapper;
    public ShareHelper shareHelper;
    public StartupRepository startupRepository;
    public ResourceStrings resourceStrings;
    public SubscriptionRepository subscriptionRepository;

    /**
     * Disposed in onDestroy. A CompositeDisposable that has been disposed also disposes at once
     * anything added to it later, so a subscription made after destruction never runs.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Created with the screen and never replaced, so every call to actionBarController() returns
     * the same controller.
     */
    private final ActionBarController actionBarController = new ActionBarController();

    public CompositeDisposable compositeDisposable() {
        return disposables;
    }

    public ActionBarController actionBarController() {
        return actionBarController;
    }

    public AccountRepository accountRepository() {
        return accountRepository;
    }

    /**
     * appRepository is inherited; this class does not declare it.
     */
    public AppRepository appRepository() {
        return appRepository;
    }

    public ConfigRepository configRepository() {
        return configRepository;
    }

    /** The manager that BaseActivity starts with this screen and stops with it. */
    public SubscriptionManager subscriptionManager() {
        // lifecycleHelper comes from BaseActivity, and this return type requires it to be a
        // SubscriptionManager.
        return lifecycleHelper;
    }

    /** Told when the live stream goes on or off air. */
    public void onStreamStateChanged(boolean liveNow, String streamId, String groupKey) {
    }

    /**
     * Disposing before super.onDestroy() ends the subscriptions while the superclass's state is
     * still intact.
     */
    @Override
    public void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }
}
