package app.ui.injection;

import g.a;

import login.vault.AccountRepository;
import login.vault.ActivityRouter;
import app.startup.StartupRepository;
import app.subscription.SubscriptionRepository;

import uk.co.valroro.activity.StartupActivity;
import uk.co.valroro.disciple.core.deeplink.DeepLinkExecutor;

/**
 * Static setters that write straight into public StartupActivity fields. Parameter names such as
 * aController or aSettingsStore do not follow the types. The stored values are AccountRepository,
 * ActivityRouter, DeepLinkExecutor, StartupRepository and SubscriptionRepository.
 */
public final class StartupActivityMembersInjector implements a<StartupActivity> {
  public static void injectController(StartupActivity instance, AccountRepository aController) {
    instance.accountRepository = aController;
  }

  public static void injectActivityRouter(StartupActivity instance,
      ActivityRouter aActivityRouter) {
    instance.activityRouter = aActivityRouter;
  }

  public static void injectDeepLinkExecutor(StartupActivity instance,
      DeepLinkExecutor aDeepLinkExecutor) {
    instance.deepLinkExecutor = aDeepLinkExecutor;
  }

  public static void injectStartupRouter(StartupActivity instance,
      StartupRepository aStartupRouter) {
    instance.startupRepository = aStartupRouter;
  }

  public static void injectSettingsStore(StartupActivity instance,
      SubscriptionRepository aSettingsStore) {
    instance.subscriptionRepository = aSettingsStore;
  }
}
