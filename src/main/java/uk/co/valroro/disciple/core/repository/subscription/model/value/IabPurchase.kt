package uk.co.valroro.disciple.core.repository.subscription.model.value

/**
 * A completed purchase the store holds for the user, one per product it bought.
 */
data class IabPurchase(
    val productId: String,
    val orderId: String,
    val purchaseToken: String,
    val subscription: Boolean
)
