package app.client.core.platform.billing

import android.app.Activity
import android.content.Context
import app.subscription.SubscriptionManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PurchasesUpdatedListener
import uk.co.valroro.disciple.core.service.config.dto.IapDto

/**
 * Makes the SubscriptionManager of an activity. iap names the premium products and subscriptions
 * (the configuration's); newClient builds the Play Billing client that reports purchase updates to
 * the listener it is given.
 */
class AndroidBillingRepositoryFactory @JvmOverloads constructor(
    private val iap: () -> IapDto,
    private val newClient: (Context, PurchasesUpdatedListener) -> BillingClient = { context, listener ->
        BillingClient.newBuilder(context).setListener(listener).enablePendingPurchases().build()
    }
) {

    fun create(activity: Activity): SubscriptionManager =
        AndroidBillingRepository(activity, iap) { listener -> newClient(activity, listener) }
}
