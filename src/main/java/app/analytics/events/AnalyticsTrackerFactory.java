/*
 * Supplies a new AnalyticsTrackerHost on every get. The host is built with its no-arg constructor,
 * and then tracker, source and helper are taken from the three providers and assigned through
 * AnalyticsTrackerMembersInjector. Each get asks each provider once, so the host holds whatever
 * instances those providers hand out.
 */
package app.analytics.events;

import app.subscription.SubscriptionRepository;
import javax.inject.Provider;
import login.vault.ActivityRouter;

public final class AnalyticsTrackerFactory implements Provider {
  public final Provider<AnalyticsTracker> trackerProvider;

  public final Provider<SubscriptionRepository> sourceProvider;

  public final Provider<ActivityRouter> helperProvider;

  public AnalyticsTrackerFactory(Provider<AnalyticsTracker> trackerProvider,
      Provider<SubscriptionRepository> sourceProvider,
      Provider<ActivityRouter> helperProvider) {
    this.trackerProvider = trackerProvider;
    this.sourceProvider = sourceProvider;
    this.helperProvider = helperProvider;
  }

  /**
   * Raw Provider declares get as returning Object, so narrowing the return type to
   * AnalyticsTrackerHost is a legal override.
   */
  @Override
  public AnalyticsTrackerHost get() {
    // The fields are set after construction, so the host's constructor cannot see them.
    AnalyticsTrackerHost instance = newInstance();
    AnalyticsTrackerMembersInjector.injectTracker(instance, trackerProvider.get());
    AnalyticsTrackerMembersInjector.injectSource(instance, sourceProvider.get());
    AnalyticsTrackerMembersInjector.injectHelper(instance, helperProvider.get());
    return instance;
  }

  public static AnalyticsTrackerFactory create(Provider<AnalyticsTracker> trackerProvider,
      Provider<SubscriptionRepository> sourceProvider,
      Provider<ActivityRouter> helperProvider) {
    return new AnalyticsTrackerFactory(trackerProvider, sourceProvider, helperProvider);
  }

  public static AnalyticsTrackerHost newInstance() {
    return new AnalyticsTrackerHost();
  }
}
