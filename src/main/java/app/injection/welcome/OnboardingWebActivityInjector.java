/*
 * Assigns an AnalyticsTracker to an OnboardingWebActvity's analyticsTracker field; the value is
 * stored as given and replaces any earlier one.
 */
package app.injection.welcome;

import app.analytics.events.AnalyticsTracker;

import uk.co.valroro.domain.welcome.OnboardingWebActvity;

public final class OnboardingWebActivityInjector implements g.a<OnboardingWebActvity> {
    public static void injectTracker(final OnboardingWebActvity instance, final AnalyticsTracker analyticsTracker) {
        instance.analyticsTracker = analyticsTracker;
    }
}
