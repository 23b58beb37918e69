package uk.co.valroro.domain.paywall

import androidx.appcompat.app.AppCompatActivity

/** The purchase screen: its result says under purchaseResultKey whether a purchase went through. */
class PurchaseActivityV2 : AppCompatActivity() {
    companion object {
        const val purchaseResultKey = "purchaseResult"
    }
}
