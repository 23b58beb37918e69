package uk.co.valroro.disciple.core.repository.subscription.model.value

/**
 * A product the store offers: a one-time product or, when subscription is true, a subscription.
 * price is the store's text, currency included.
 */
data class IabProduct(
    val productId: String,
    val title: String,
    val price: String,
    val subscription: Boolean
)
