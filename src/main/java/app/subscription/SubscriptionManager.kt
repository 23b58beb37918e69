/*
 * Declares the billing operations: connecting and disconnecting, loading and observing IabProduct
 * lists, listing purchases, checking ownership against an OwnedProductsDto, starting a purchase
 * that reports back through a PurchaseListener, and restoring purchases. Loading, validation and
 * restore are suspend functions, so callers must run them from a coroutine.
 */
package app.subscription

import app.mobile.common.layers.domain.result.Result
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.archive.model.ArchiveItem
import uk.co.valroro.disciple.core.repository.startup.model.SubscriptionDetails
import uk.co.valroro.disciple.core.repository.subscription.model.value.IabProduct
import uk.co.valroro.disciple.core.repository.subscription.model.value.IabPurchase
import uk.co.valroro.disciple.core.service.subscription.dto.OwnedProductsDto

interface SubscriptionManager {
    fun startBilling()
    fun disconnect()

    suspend fun loadPremiumProducts(): List<IabProduct>
    suspend fun getPremiumProducts(): List<IabProduct>

    fun observeProductList(callback: (List<IabProduct>) -> Unit)
    fun observeProducts(callback: (List<IabProduct>) -> Unit)

    /**
     * Both flags default to true, so a call without arguments asks for active subscriptions and
     * in-app purchases together.
     */
    fun listPurchases(
            activeSubscriptions: Boolean = true,
            inAppPurchases: Boolean = true,
    ): List<IabPurchase>

    /**
     * The outcome is wrapped in a Result that holds either a BasicError or the validated product
     * list.
     */
    suspend fun fetchValidatedProducts(productId: String): Result<BasicError, List<IabProduct>>

    fun isProductOwnedBy(productId: String, ownedProducts: OwnedProductsDto): Boolean
    fun isArchiveItemOwned(item: ArchiveItem, products: OwnedProductsDto): Boolean

    fun getSubscriptionDetails(): SubscriptionDetails

    fun isProductOwned(productId: String): Boolean
    fun purchase(product: IabProduct, listener: PurchaseListener)

    suspend fun restorePurchases()

    fun onReady(action: () -> Unit)

    fun queryPurchases()
}
