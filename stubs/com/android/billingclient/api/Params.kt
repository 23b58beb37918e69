// Stand-in for Play Billing's SkuDetailsParams and BillingFlowParams
// (com.android.billingclient:billing 4): what a product query asks for, and what a purchase flow
// sells.
package com.android.billingclient.api

class SkuDetailsParams private constructor(val skusList: List<String>, val skuType: String) {

    class Builder internal constructor() {
        private var skusList = emptyList<String>()
        /**
         * An unset type defaults to INAPP in this stub, unlike Play Billing, whose build throws
         * when no type was set.
         */
        private var skuType = BillingClient.SkuType.INAPP

        fun setSkusList(skusList: List<String>) = apply { this.skusList = ArrayList(skusList) }

        fun setType(type: String) = apply { skuType = type }

        fun build() = SkuDetailsParams(skusList, skuType)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor(internal val skuDetails: SkuDetails) {

    class Builder internal constructor() {
        private var skuDetails: SkuDetails? = null

        fun setSkuDetails(skuDetails: SkuDetails) = apply { this.skuDetails = skuDetails }

        fun build() = BillingFlowParams(checkNotNull(skuDetails) { "SkuDetails must be set" })
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
