package app.analytics.events;

import app.subscription.SubscriptionRepository;
import javax.inject.Provider;
import login.vault.ActivityRouter;

public final class AnalyticsTrackerFactory implements Provider {
  public final Provider<AnalyticsTracker> trackerProvider;

  public final Provider<SubscriptionRepository> sourceProvider;

  public final Provider<ActivityRouter> repositoryProvider;

  /**
   * The provider names don't match what they supply. sourceProvider gives the
   * SubscriptionRepository and repositoryProvider gives the ActivityRouter. These are stored as
   * source and helper.
   */
  public AnalyticsTrackerFactory(Provider<AnalyticsTracker> trackerProvider,
      Provider<SubscriptionRepository> sourceProvider,
      Provider<ActivityRouter> repositoryProvider) {
    this.trackerProvider = trackerProvider;
    this.sourceProvider = sourceProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AnalyticsTrackerHost get() {
    AnalyticsTrackerHost instance = newInstance();
    AnalyticsTrackerMembersInjector.injectTracker(instance, trackerProvider.get());
    AnalyticsTrackerMembersInjector.injectSource(instance, sourceProvider.get());
    AnalyticsTrackerMembersInjector.injectHelper(instance, repositoryProvider.get());
    return instance;
  }

  public static AnalyticsTrackerFactory create(Provider<AnalyticsTracker> trackerProvider,
      Provider<SubscriptionRepository> sourceProvider,
      Provider<ActivityRouter> repositoryProvider) {
    return new AnalyticsTrackerFactory(trackerProvider, sourceProvider, repositoryProvider);
  }

  /**
   * The bare host's tracker, source and helper stay unset until the injector fills them.
   */
  public static AnalyticsTrackerHost newInstance() {
    return new AnalyticsTrackerHost();
  }
}
