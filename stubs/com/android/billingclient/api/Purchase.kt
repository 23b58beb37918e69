// Stand-in for Play Billing's Purchase (com.android.billingclient:billing 4): a purchase read from
// the store's JSON as the library reads it (purchaseState 0 is bought, 4 is pending).
package com.android.billingclient.api

import org.json.JSONObject

class Purchase(originalJson: String, val signature: String) {
    private val json = JSONObject(originalJson)

    object PurchaseState {
        const val UNSPECIFIED_STATE = 0
        const val PURCHASED = 1
        const val PENDING = 2
    }

    val skus: ArrayList<String> = json.optJSONArray("productIds")
            ?.let { ids -> ArrayList((0 until ids.length()).map { ids.getString(it) }) }
            ?: arrayListOf(json.optString("productId"))
    val orderId: String = json.optString("orderId")
    val purchaseToken: String = json.optString("purchaseToken")
    val purchaseState: Int = when (json.optInt("purchaseState", 0)) {
        0 -> PurchaseState.PURCHASED
        4 -> PurchaseState.PENDING
        else -> PurchaseState.UNSPECIFIED_STATE
    }
}
