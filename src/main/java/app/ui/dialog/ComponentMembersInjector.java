/*
 * Sets three dependencies on an ArticleActionsSheet through separate static methods: a billing
 * repository factory, analytics and an event tracker. Each method writes one field and touches no
 * other, so they can be called in any order.
 */
package app.ui.dialog;

import g.a;

import app.client.core.analytics.Analytics;
import app.client.core.analytics.events.EventTracker;
import app.client.core.platform.billing.AndroidBillingRepositoryFactory;

public final class ComponentMembersInjector implements a<ArticleActionsSheet> {
    public static void injectBillingRepositoryFactory(ArticleActionsSheet instance, AndroidBillingRepositoryFactory billingRepositoryFactory) {
        instance.billingRepositoryFactory = billingRepositoryFactory;
    }

    public static void injectAnalytics(ArticleActionsSheet instance, Analytics analytics) {
        instance.analytics = analytics;
    }

    public static void injectEventTracker(ArticleActionsSheet instance, EventTracker eventTracker) {
        instance.eventTracker = eventTracker;
    }
}
