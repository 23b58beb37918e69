// Stand-in for Play Billing's SkuDetails (com.android.billingclient:billing 4): a product for sale,
// read from the store's JSON as the library reads it.
package com.android.billingclient.api

import org.json.JSONObject

class SkuDetails(originalJson: String) {
    private val json = JSONObject(originalJson)

    val sku: String = json.optString("productId")
    val type: String = json.optString("type")
    val title: String = json.optString("title")
    val price: String = json.optString("price")
}
