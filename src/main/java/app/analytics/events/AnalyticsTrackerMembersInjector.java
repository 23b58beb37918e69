/*
 * Static setters that each write one field of an AnalyticsTrackerHost. They do no checks, so a
 * null argument simply stores null, and the order of calls does not matter.
 */
package app.analytics.events;

import app.subscription.SubscriptionRepository;
import login.vault.ActivityRouter;

public final class AnalyticsTrackerMembersInjector implements g.a<AnalyticsTrackerHost> {
  public static void injectHelper(AnalyticsTrackerHost instance, ActivityRouter helper) {
    instance.helper = helper;
  }

  public static void injectSource(AnalyticsTrackerHost instance,
      SubscriptionRepository source) {
    instance.source = source;
  }

  public static void injectTracker(AnalyticsTrackerHost instance, AnalyticsTracker tracker) {
    instance.tracker = tracker;
  }
}
