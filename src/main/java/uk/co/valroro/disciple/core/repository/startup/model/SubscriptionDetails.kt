package uk.co.valroro.disciple.core.repository.startup.model

/**
 * What the store holds for the user, by product id: active subscriptions and bought products.
 */
data class SubscriptionDetails(
    val ownedSubscriptions: List<String>,
    val ownedProducts: List<String>
)
