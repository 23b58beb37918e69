/*
 * Stores an AnalyticsTracker in a TermsPolicyActivity's analyticsTracker field by direct
 * assignment, keeping null as null and overwriting any earlier value.
 */
package app.injection.welcome;

import app.analytics.events.AnalyticsTracker;

import uk.co.valroro.domain.welcome.TermsPolicyActivity;

public final class TermsPolicyActivityInjector implements g.a<TermsPolicyActivity> {
     public static void injectTracker(final TermsPolicyActivity instance, final AnalyticsTracker analyticsTracker) {
          instance.analyticsTracker = analyticsTracker;
     }
}
