/*
 * Holds an AnalyticsTracker, a SubscriptionRepository and an ActivityRouter in public fields that
 * callers set and read directly.
 */
package app.analytics.events;

import app.subscription.SubscriptionRepository;
import login.vault.ActivityRouter;

public class AnalyticsTrackerHost {
    public AnalyticsTracker tracker;
    public SubscriptionRepository source;
    public ActivityRouter helper;
}
