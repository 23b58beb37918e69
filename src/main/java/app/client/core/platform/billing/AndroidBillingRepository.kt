/*
 * Wraps a Play Billing client for one activity. startBilling connects it; once setup succeeds,
 * stored purchases are queried and the actions queued through onReady run in order. Product
 * queries fill skuDetails, which purchase needs to launch a flow, and notify the product-list
 * observers; loadPremiumProducts also notifies the premium observers. Purchase results return
 * through onPurchasesUpdated. It answers the listener of the running flow and appends bought items
 * to purchases, the map that listPurchases, isProductOwned and getSubscriptionDetails read. No
 * state here is guarded by locks.
 */
package app.client.core.platform.billing

import android.app.Activity
import app.mobile.common.layers.domain.result.Result
import app.subscription.PurchaseListener
import app.subscription.SubscriptionManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.SkuType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.archive.model.ArchiveItem
import uk.co.valroro.disciple.core.repository.startup.model.SubscriptionDetails
import uk.co.valroro.disciple.core.repository.subscription.model.value.IabProduct
import uk.co.valroro.disciple.core.repository.subscription.model.value.IabPurchase
import uk.co.valroro.disciple.core.service.config.dto.IapDto
import uk.co.valroro.disciple.core.service.subscription.dto.OwnedProductsDto

/**
 * The SubscriptionManager of one activity over Play Billing: what the store offers and what it
 * holds for the user. The client answers on the main thread, where this is used.
 */
class AndroidBillingRepository(
    private val activity: Activity,
    private val iap: () -> IapDto,
    newClient: (PurchasesUpdatedListener) -> BillingClient
) : SubscriptionManager, PurchasesUpdatedListener {

    /**
     * Built with this object as the PurchasesUpdatedListener, so every purchase result of the
     * client lands in onPurchasesUpdated.
     */
    private val client = newClient(this)
    /**
     * True only between a successful setup and a disconnect; onReady reads it to run an action now
     * or queue it.
     */
    private var ready = false
    /**
     * Actions waiting for a successful setup. A failed setup leaves them queued until a later
     * startBilling succeeds.
     */
    private val readyActions = mutableListOf<() -> Unit>()

    /** What the store answered per product id; a purchase flow needs it. */
    private val skuDetails = mutableMapOf<String, SkuDetails>()
    /**
     * The last premium list loaded. getPremiumProducts loads again whenever it is empty, so an
     * empty store answer is asked for again on each call.
     */
    private var premiumProducts = emptyList<IabProduct>()
    /**
     * Callbacks from observeProducts, called in the order added each time loadPremiumProducts
     * finishes.
     */
    private val premiumObservers = mutableListOf<(List<IabProduct>) -> Unit>()
    /**
     * Callbacks from observeProductList. querySkus calls them on each successful answer, so one
     * premium load can call them twice, once per SkuType that has ids.
     */
    private val productListObservers = mutableListOf<(List<IabProduct>) -> Unit>()

    /** The store's purchases by SkuType, as last queried or bought. */
    private val purchases = mutableMapOf<String, List<IabPurchase>>()
    /**
     * The listener of the flow in progress. onPurchasesUpdated takes and clears it, so only the
     * first update after purchase reaches that listener.
     */
    private var purchaseListener: PurchaseListener? = null

    override fun startBilling() {
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // A failed setup keeps ready false and runs none of the queued actions.
                if (billingResult.responseCode != BillingResponseCode.OK) return
                ready = true
                // The purchase queries are asynchronous, so the actions below may run before the
                // cached purchases are refreshed.
                queryPurchases()
                // Copying then clearing runs each queued action exactly once and never iterates
                // the list while it changes.
                val actions = readyActions.toList()
                readyActions.clear()
                actions.forEach { it() }
            }

            override fun onBillingServiceDisconnected() {
                // Only the flag drops; nothing reconnects here, so later onReady actions wait for
                // another successful startBilling.
                ready = false
            }
        })
    }

    /**
     * Dropping purchaseListener means a flow still open is answered to no one.
     */
    override fun disconnect() {
        ready = false
        purchaseListener = null
        client.endConnection()
    }

    override fun onReady(action: () -> Unit) {
        if (ready) action() else readyActions += action
    }

    /**
     * The premium products and subscriptions the store offers; observeProducts callbacks get them.
     */
    override suspend fun loadPremiumProducts(): List<IabProduct> {
        // iap is read on every load, so a changed configuration applies to the next call.
        val names = iap()
        // A failed query for either type contributes no products instead of an error. For example,
        // if INAPP fails and SUBS returns two items, two products are returned and stored.
        val products = querySkus(SkuType.INAPP, names.premiumProducts).getOrNull().orEmpty() +
                querySkus(SkuType.SUBS, names.premiumSubscriptions).getOrNull().orEmpty()
        // Stored even when empty, which makes getPremiumProducts load again next time.
        premiumProducts = products
        premiumObservers.forEach { it(products) }
        return products
    }

    override suspend fun getPremiumProducts(): List<IabProduct> = premiumProducts.ifEmpty { loadPremiumProducts() }

    /** Called with every list of products the store answers, premium or asked for by id. */
    override fun observeProductList(callback: (List<IabProduct>) -> Unit) {
        productListObservers += callback
    }

    /** Called with the premium products each time they load. */
    override fun observeProducts(callback: (List<IabProduct>) -> Unit) {
        premiumObservers += callback
    }

    /**
     * Reads only the cached map, which stays empty until a query or purchase fills it.
     * Subscriptions come before in-app purchases in the result.
     */
    override fun listPurchases(activeSubscriptions: Boolean, inAppPurchases: Boolean): List<IabPurchase> =
        (if (activeSubscriptions) purchases[SkuType.SUBS].orEmpty() else emptyList()) +
                (if (inAppPurchases) purchases[SkuType.INAPP].orEmpty() else emptyList())

    /** The product or premium subscription of this id, when the store offers it. */
    override suspend fun fetchValidatedProducts(productId: String): Result<BasicError, List<IabProduct>> {
        // An id counts as a subscription only when the configuration lists it in
        // premiumSubscriptions; any other id is queried as INAPP.
        val type = if (productId in iap().premiumSubscriptions) SkuType.SUBS else SkuType.INAPP
        val found = querySkus(type, listOf(productId))
        // An OK answer with no match becomes an error such as "abc is not for sale"; a failed
        // query is returned as its own error.
        if (found.getOrNull()?.isEmpty() == true) return Result.Left(BasicError(errorMessage = "$productId is not for sale"))
        return found
    }

    /**
     * Uses the contains operator of OwnedProductsDto.
     */
    override fun isProductOwnedBy(productId: String, ownedProducts: OwnedProductsDto): Boolean =
        productId in ownedProducts

    /** An item without a product is open unless premium-only; one with a product needs it owned. */
    override fun isArchiveItemOwned(item: ArchiveItem, products: OwnedProductsDto): Boolean {
        val productName = item.productName
        // A null name and an empty name are treated alike.
        if (productName.isNullOrEmpty()) return !item.premiumOnly
        return isProductOwnedBy(productName, products)
    }

    /**
     * Both lists come from cached purchases, so they stay empty until a purchase query has
     * answered.
     */
    override fun getSubscriptionDetails() = SubscriptionDetails(
        ownedSubscriptions = listPurchases(inAppPurchases = false).map { it.productId },
        ownedProducts = listPurchases(activeSubscriptions = false).map { it.productId }
    )

    /**
     * Checks the cached purchases only, without asking the store.
     */
    override fun isProductOwned(productId: String): Boolean = listPurchases().any { it.productId == productId }

    /** Sells a product loaded through this manager; the listener hears how the flow ends. */
    override fun purchase(product: IabProduct, listener: PurchaseListener) {
        // Only products returned by querySkus have SkuDetails here, so any other product fails at
        // once without opening a flow.
        val details = skuDetails[product.productId]
            ?: return listener.onPurchaseFailed("${product.productId} is not for sale", null)
        // Set before launching so the result callback can find it.
        purchaseListener = listener
        val launched = client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details).build())
        // A launch the client refuses goes through onPurchasesUpdated, so the listener hears it
        // like any failed flow.
        if (launched.responseCode != BillingResponseCode.OK) onPurchasesUpdated(launched, null)
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // Taken and cleared first, so a later update still records purchases but reaches no
        // listener.
        val listener = purchaseListener
        purchaseListener = null
        if (billingResult.responseCode != BillingResponseCode.OK) {
            // Only USER_CANCELED has its own message. Every other non-OK code reads "Purchase
            // failed", with the client's debug text as detail.
            val message = if (billingResult.responseCode == BillingResponseCode.USER_CANCELED) "Purchase cancelled" else "Purchase failed"
            listener?.onPurchaseFailed(message, billingResult.debugMessage)
            return
        }
        // The type comes from the SkuDetails of the purchase's first sku; a sku never queried here
        // is taken as INAPP.
        val bought = purchases.orEmpty().flatMap { it.toIabPurchases(skuDetails[it.skus.first()]?.type ?: SkuType.INAPP) }
        // An OK result with nothing completed, including a null or empty list, is reported as
        // pending.
        if (bought.isEmpty()) listener?.onPurchaseFailed("Purchase pending", null)
        for (purchase in bought) {
            val type = if (purchase.subscription) SkuType.SUBS else SkuType.INAPP
            // Items are appended, so a product bought twice appears twice until the next query
            // replaces that type's list.
            this.purchases[type] = this.purchases[type].orEmpty() + purchase
            // One onPurchaseCompleted call per sku bought, so a listener may be called several
            // times.
            listener?.onPurchaseCompleted(purchase)
        }
    }

    /** Reads again what the store holds, subscriptions and products. */
    override suspend fun restorePurchases() {
        // The types are queried one after another, and each waits for its callback before the next
        // starts.
        for (type in listOf(SkuType.SUBS, SkuType.INAPP)) {
            suspendCoroutine { done -> queryPurchases(type) { done.resume(Unit) } }
        }
    }

    /**
     * Starts both queries without waiting; each cached list is replaced as its answer arrives.
     */
    override fun queryPurchases() {
        queryPurchases(SkuType.SUBS) {}
        queryPurchases(SkuType.INAPP) {}
    }

    private fun queryPurchases(type: String, done: () -> Unit) {
        // Only an OK answer replaces the list of that type, and done runs either way, so
        // restorePurchases does not stall on a failure.
        client.queryPurchasesAsync(type) { billingResult, found ->
            if (billingResult.responseCode == BillingResponseCode.OK) purchases[type] = found.flatMap { it.toIabPurchases(type) }
            done()
        }
    }

    private suspend fun querySkus(type: String, ids: List<String>): Result<BasicError, List<IabProduct>> {
        // No ids means no store call and no observer notification, just an empty success.
        if (ids.isEmpty()) return Result.Right(emptyList())
        val params = SkuDetailsParams.newBuilder().setSkusList(ids).setType(type).build()
        // The callback resumes exactly once, because the error branch returns right after
        // resuming.
        return suspendCoroutine { done ->
            client.querySkuDetailsAsync(params) { billingResult, found ->
                if (billingResult.responseCode != BillingResponseCode.OK) {
                    // The error carries the client's response code and debug message.
                    done.resume(Result.Left(BasicError(billingResult.responseCode, billingResult.debugMessage)))
                    return@querySkuDetailsAsync
                }
                // Keeps every SkuDetails by sku, replacing an older one, so purchase can launch a
                // flow for it later.
                found.orEmpty().forEach { skuDetails[it.sku] = it }
                // The subscription flag is true only for SUBS details.
                val products = found.orEmpty().map { IabProduct(it.sku, it.title, it.price, it.type == SkuType.SUBS) }
                // Observers hear every successful answer, including an empty one.
                productListObservers.forEach { it(products) }
                done.resume(Result.Right(products))
            }
        }
    }

    /** Only a completed purchase owns its products; a pending one does not yet. */
    private fun Purchase.toIabPurchases(type: String): List<IabPurchase> =
        if (purchaseState != Purchase.PurchaseState.PURCHASED) emptyList()
        else skus.map { IabPurchase(it, orderId, purchaseToken, type == SkuType.SUBS) }
}
