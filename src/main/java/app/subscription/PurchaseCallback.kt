/*
 * Receives a purchase result as event type, account id and order id.
 */
package app.subscription

interface PurchaseCallback {
    fun onPurchaseResult(
        eventType: String,
        accountId: String,
        orderId: String,
    )
}
