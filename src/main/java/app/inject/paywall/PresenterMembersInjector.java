/*
 * Writes a SubscriptionRepository into a SubscriptionDialog's subscriptionRepository field through
 * one static setter that returns nothing and does no null check.
 */
package app.inject.paywall;

import g.a;

import app.subscription.SubscriptionRepository;

public final class PresenterMembersInjector implements a<SubscriptionDialog> {

    public static void injectSubscriptionRepository(SubscriptionDialog instance,
                                   SubscriptionRepository subscriptionRepository) {
        instance.subscriptionRepository = subscriptionRepository;
    }
}
