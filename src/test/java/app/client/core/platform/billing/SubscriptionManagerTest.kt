/*
 * Checks the billing repository that AndroidBillingRepositoryFactory builds under Robolectric:
 * connecting, listing premium products from the IapDto config, buying, restoring and answering
 * ownership questions. Each test creates a manager from the factory with the activity and calls
 * startBilling before any store query. PurchaseListener callbacks are recorded as strings in the
 * shared heard list, so both the order and the text of the callbacks can be compared. The first
 * tests use the factory's default client, which lists products but ends purchases as cancelled.
 * The last test passes a lambda that builds PayingBillingClient, whose purchases always go through
 * and are reported back through the same updates listener.
 */
package app.client.core.platform.billing

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.mobile.common.layers.domain.result.Result
import app.subscription.PurchaseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import uk.co.valroro.disciple.core.repository.archive.model.ArchiveItem
import uk.co.valroro.disciple.core.repository.startup.model.SubscriptionDetails
import uk.co.valroro.disciple.core.repository.subscription.model.value.IabProduct
import uk.co.valroro.disciple.core.repository.subscription.model.value.IabPurchase
import uk.co.valroro.disciple.core.service.config.dto.IapDto
import uk.co.valroro.disciple.core.service.subscription.dto.OwnedProductDto
import uk.co.valroro.disciple.core.service.subscription.dto.OwnedProductsDto

@RunWith(RobolectricTestRunner::class)
class SubscriptionManagerTest {

    /**
     * The activity is built and taken through its setup lifecycle once per test instance. JUnit
     * makes a new instance for each test, so heard also starts empty in every test.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    /**
     * Config with one one-time product and one subscription. The tests expect getPremiumProducts
     * to list them in this order, with the subscription flag false for gold and true for monthly.
     */
    private val iap = IapDto(premiumProducts = listOf("gold"), premiumSubscriptions = listOf("monthly"))

    private val heard = mutableListOf<String>()
    /**
     * Each callback appends exactly one line, so an assertion on heard checks both which callbacks
     * fired and how many did. No test here expects onRestoreFailed.
     */
    private val listener = object : PurchaseListener {
        override fun onPurchaseCompleted(purchase: IabPurchase) {
            heard += "completed ${purchase.productId}"
        }

        override fun onPurchaseFailed(errorMessage: String, daErrorMessage: String?) {
            heard += "failed: $errorMessage"
        }

        override fun onRestoreFailed(errorMessage: String) {
            heard += "restore failed: $errorMessage"
        }
    }

    @Test
    fun billingListsProductsButNothingIsOwnedOrBought() = runBlocking {
        // Only the IapDto supplier is given, so the manager builds its own client.
        val manager = AndroidBillingRepositoryFactory({ iap }).create(activity)
        // Before the connection the store answers nothing.
        assertTrue(manager.fetchValidatedProducts("gold") is Result.Error)

        var ready = false
        // onReady is registered before startBilling, and the test expects the callback to have run
        // by the time startBilling returns.
        manager.onReady { ready = true }
        manager.startBilling()
        assertTrue(ready)

        val observed = mutableListOf<List<IabProduct>>()
        // The observer is registered before the load, so observed should hold exactly one
        // emission: the same list that getPremiumProducts returns.
        manager.observeProducts { observed += it }
        val products = manager.getPremiumProducts()
        assertEquals(listOf("gold" to false, "monthly" to true), products.map { it.productId to it.subscription })
        assertEquals(listOf(products), observed)
        // Once connected, fetchValidatedProducts takes one product id and returns a success whose
        // list holds just that product.
        assertEquals(listOf("gold"), manager.fetchValidatedProducts("gold").getOrNull()?.map { it.productId })
        assertEquals(listOf(true), manager.fetchValidatedProducts("monthly").getOrNull()?.map { it.subscription })

        // With the default client the purchase ends in onPurchaseFailed with "Purchase cancelled",
        // and no completed callback fires.
        manager.purchase(products[0], listener)
        assertEquals(listOf("failed: Purchase cancelled"), heard)

        // Restoring finds nothing here, so listPurchases stays empty and the subscription details
        // hold two empty lists.
        manager.restorePurchases()
        assertTrue(manager.listPurchases().isEmpty())
        assertFalse(manager.isProductOwned("gold"))
        assertEquals(SubscriptionDetails(emptyList(), emptyList()), manager.getSubscriptionDetails())
    }

    @Test
    fun archiveItemsOpenWhenFreeOrTheirProductIsOwned() {
        // Only startBilling is called; the ownership checks below work from the OwnedProductsDto
        // passed in.
        val manager = AndroidBillingRepositoryFactory({ iap }).create(activity)
        manager.startBilling()
        val owned = OwnedProductsDto(mutableListOf(OwnedProductDto("gold")))

        // Cases traced: a non-premium item opens with nothing owned. A premium item needs its own
        // product id in the owned list, so a different id, or a null product, fails even when
        // something is owned.
        assertTrue(manager.isArchiveItemOwned(item(premium = false, product = null), OwnedProductsDto()))
        assertFalse(manager.isArchiveItemOwned(item(premium = true, product = "gold"), OwnedProductsDto()))
        assertFalse(manager.isArchiveItemOwned(item(premium = true, product = "silver"), owned))
        assertFalse(manager.isArchiveItemOwned(item(premium = true, product = null), owned))
        assertTrue(manager.isArchiveItemOwned(item(premium = true, product = "gold"), owned))
        assertTrue(manager.isProductOwnedBy("gold", owned))
    }

    @Test
    fun aPurchaseTheStoreReportsMakesTheProductOwned() = runBlocking {
        // The second factory argument builds the client from the context and the
        // PurchasesUpdatedListener the manager supplies. PayingBillingClient keeps that listener
        // to report purchases back.
        val manager = AndroidBillingRepositoryFactory({ iap }) { context, updates -> PayingBillingClient(context, updates) }
            .create(activity)
        manager.startBilling()
        // Gold is picked by its id, not by its position in the loaded list.
        val gold = manager.loadPremiumProducts().first { it.productId == "gold" }

        // launchBillingFlow reports the purchase through the updates listener before it returns,
        // so the completed callback has already run when purchase returns.
        manager.purchase(gold, listener)

        assertEquals(listOf("completed gold"), heard)
        assertTrue(manager.isProductOwned("gold"))
        // Ownership by the products passed in leaves the store's purchases aside.
        assertFalse(manager.isProductOwnedBy("gold", OwnedProductsDto()))
        // The bought one-time product shows up in the second list of SubscriptionDetails, and the
        // first list stays empty.
        assertEquals(SubscriptionDetails(emptyList(), listOf("gold")), manager.getSubscriptionDetails())
        manager.restorePurchases()
        // queryPurchasesAsync hands back purchases only for the INAPP type, so the listPurchases
        // flag that turns off in-app purchases leaves nothing.
        assertEquals(listOf("gold"), manager.listPurchases(activeSubscriptions = false).map { it.productId })
        assertTrue(manager.listPurchases(inAppPurchases = false).isEmpty())
    }

    /**
     * Builds an ArchiveItem with the premium flag and product id under test; every other field is
     * fixed.
     */
    private fun item(premium: Boolean, product: String?) = ArchiveItem("1", "Issue 1", premium, product, null)

    /** A store where every purchase goes through: the stand-in's answers, plus what was bought. */
    private class PayingBillingClient(context: Context, private val updates: PurchasesUpdatedListener) : BillingClient() {
        private val store = newBuilder(context).setListener(updates).enablePendingPurchases().build()
        // Purchases made so far, in order. Each launchBillingFlow call adds one, and
        // queryPurchasesAsync hands them out for the in-app type.
        private val bought = mutableListOf<Purchase>()

        override fun startConnection(listener: BillingClientStateListener) = store.startConnection(listener)

        override fun endConnection() = store.endConnection()

        override fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) =
            store.querySkuDetailsAsync(params, listener)

        // Answers at once with OK: the bought list for SkuType.INAPP, and an empty list for any
        // other type, such as subscriptions.
        override fun queryPurchasesAsync(skuType: String, listener: PurchasesResponseListener) =
            listener.onQueryPurchasesResponse(ok, if (skuType == SkuType.INAPP) bought else emptyList())

        override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
            // Every launch records the same gold purchase whatever product the params name, so
            // repeated launches add duplicates.
            bought += Purchase("""{"productId":"gold","orderId":"GPA.1","purchaseToken":"t1","purchaseState":0}""", "")
            // A copy of the list is sent, so the listener never sees later additions.
            updates.onPurchasesUpdated(ok, bought.toList())
            return ok
        }

        // Declared last but read only inside the overrides, which run after construction has
        // finished.
        private val ok = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build()
    }
}
