/*
 * Static setters that assign five dependencies of StartupActivity. Four of the types,
 * AccountRepository, DeepLinkExecutor, StartupRepository and SubscriptionRepository, are also
 * injected into ActionBarHost by HomeFragmentMembersInjector. Each setter is a single assignment
 * with no checks.
 */
package app.ui.injection;

import g.a;

import login.vault.AccountRepository;
import login.vault.ActivityRouter;
import app.startup.StartupRepository;
import app.subscription.SubscriptionRepository;

import uk.co.valroro.activity.StartupActivity;
import uk.co.valroro.disciple.core.deeplink.DeepLinkExecutor;

/**
 * Static setters that write straight into public StartupActivity fields.
 */
public final class StartupActivityMembersInjector implements a<StartupActivity> {
  public static void injectAccountRepository(StartupActivity instance, AccountRepository accountRepository) {
    instance.accountRepository = accountRepository;
  }

  public static void injectActivityRouter(StartupActivity instance,
      ActivityRouter activityRouter) {
    // ActivityRouter appears in this injector only, of all the injectors shown.
    instance.activityRouter = activityRouter;
  }

  public static void injectDeepLinkExecutor(StartupActivity instance,
      DeepLinkExecutor deepLinkExecutor) {
    instance.deepLinkExecutor = deepLinkExecutor;
  }

  public static void injectStartupRepository(StartupActivity instance,
      StartupRepository startupRepository) {
    // A later call replaces the earlier value, since nothing checks whether the field is already
    // set.
    instance.startupRepository = startupRepository;
  }

  public static void injectSubscriptionRepository(StartupActivity instance,
      SubscriptionRepository subscriptionRepository) {
    instance.subscriptionRepository = subscriptionRepository;
  }
}
