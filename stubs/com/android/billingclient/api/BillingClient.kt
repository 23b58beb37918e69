// Stand-in for Play Billing's BillingClient (com.android.billingclient:billing 4), a store service
// that can't be had here. It answers unpaid: it lists what it is asked about as for sale, holds no
// purchases, and every purchase flow ends with the user cancelling. Only a client of the tests'
// own, extending this class, can report a purchase.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import org.json.JSONObject

abstract class BillingClient {

    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
    }

    object SkuType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    abstract fun startConnection(listener: BillingClientStateListener)

    abstract fun endConnection()

    abstract fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener)

    abstract fun queryPurchasesAsync(skuType: String, listener: PurchasesResponseListener)

    abstract fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }

        fun enablePendingPurchases() = this

        fun build(): BillingClient = UnpaidBillingClient(checkNotNull(listener) { "Please provide a valid listener for purchases updates." })
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context) = Builder()
    }
}

private class UnpaidBillingClient(private val purchasesUpdatedListener: PurchasesUpdatedListener) : BillingClient() {

    private var connected = false

    override fun startConnection(listener: BillingClientStateListener) {
        connected = true
        listener.onBillingSetupFinished(result(BillingResponseCode.OK))
    }

    override fun endConnection() {
        connected = false
    }

    override fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        if (!connected) return listener.onSkuDetailsResponse(disconnected(), null)
        listener.onSkuDetailsResponse(result(BillingResponseCode.OK), params.skusList.map {
            SkuDetails(JSONObject().put("productId", it).put("type", params.skuType).put("title", it)
                    .put("price", "£0.99").toString())
        })
    }

    override fun queryPurchasesAsync(skuType: String, listener: PurchasesResponseListener) {
        listener.onQueryPurchasesResponse(if (connected) result(BillingResponseCode.OK) else disconnected(), emptyList())
    }

    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!connected) return disconnected()
        // The store sheet opens and the user backs out of it.
        purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "The user cancelled."), null)
        return result(BillingResponseCode.OK)
    }

    private fun disconnected() = result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected to Play Billing.")

    private fun result(code: Int, message: String = "") =
            BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build()
}
