/*
 * Reports purchase outcomes: a completed IabPurchase, a failed purchase, or a failed restore.
 */
package app.subscription

import uk.co.valroro.disciple.core.repository.subscription.model.value.IabPurchase

interface PurchaseListener {
    fun onPurchaseCompleted(purchase: IabPurchase)
    fun onPurchaseFailed(errorMessage: String, daErrorMessage: String?)
    fun onRestoreFailed(errorMessage: String)
}
