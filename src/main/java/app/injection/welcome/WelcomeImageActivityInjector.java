/*
 * Sets a WelcomeImageActivity's analyticsTracker field to the given tracker; nothing is checked,
 * and each call replaces the previous reference.
 */
package app.injection.welcome;

import app.analytics.events.AnalyticsTracker;

import uk.co.valroro.domain.welcome.WelcomeImageActivity;

public final class WelcomeImageActivityInjector implements g.a<WelcomeImageActivity> {
     public static void injectTracker(final WelcomeImageActivity instance, final AnalyticsTracker analyticsTracker) {
          instance.analyticsTracker = analyticsTracker;
     }
}
