package app.platform.core.repository.subscription

import app.subscription.SubscriptionManager

/** The store's products and purchases, as AndroidBillingRepositoryFactory makes them. */
typealias BillingRepository = SubscriptionManager
