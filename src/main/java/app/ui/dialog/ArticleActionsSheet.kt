/*
 * Shows the article named in the arguments and, on a buy tap, connects to the store, looks up the
 * product and starts the purchase. The store client is made once and kept in billing, work runs in
 * a main-thread coroutine scope, and both are torn down in onDestroy. Success calls the callback
 * and closes the sheet; store errors are written into the status text.
 */
package app.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import app.client.core.analytics.Analytics
import app.client.core.analytics.events.EventTracker
import app.client.core.platform.billing.AndroidBillingRepositoryFactory
import app.subscription.PurchaseListener
import app.subscription.SubscriptionManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.core.repository.archive.model.ArchiveItem
import uk.co.valroro.disciple.core.repository.subscription.model.value.IabPurchase
import uk.co.valroro.kernel.extensions.injector

/**
 * Offers an article that is sold on its own. Buying it goes through the store; the callback hears
 * once it is bought, and what the store refuses is shown here.
 */
class ArticleActionsSheet : BottomSheetDialogFragment() {

    /**
     * These three are set by injector.inject in onCreate and must not be read before it.
     */
    lateinit var billingRepositoryFactory: AndroidBillingRepositoryFactory
    lateinit var analytics: Analytics
    lateinit var eventTracker: EventTracker

    private var callback: Callback? = null
    /**
     * Created on the first buy tap and reused, so startBilling runs once per sheet.
     */
    private var billing: SubscriptionManager? = null
    /**
     * Main dispatcher, so the status text can be set directly from the coroutine.
     */
    private val scope = MainScope()

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injector.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.sheet_article_actions, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws when the sheet was not made with newInstance.
        view.findViewById<TextView>(R.id.article_actions_title).text = requireArguments().getString(ARG_NAME)
        view.findViewById<View>(R.id.article_actions_buy).setOnClickListener { buy(view.findViewById(R.id.article_actions_status)) }
    }

    private fun buy(status: TextView) {
        val productName = requireArguments().getString(ARG_PRODUCT).orEmpty()
        // The client is tied to the hosting activity and stored before startBilling, so a second
        // tap reuses it.
        val billing = billing ?: billingRepositoryFactory.create(requireActivity()).also {
            billing = it
            it.startBilling()
        }
        // The product lookup waits until the store reports ready; each tap queues its own lookup.
        billing.onReady {
            scope.launch {
                // Takes the first product returned; an empty list makes first() throw
                // NoSuchElementException.
                billing.fetchValidatedProducts(productName).fold({ status.text = it.errorMessage }) { products ->
                    billing.purchase(products.first(), object : PurchaseListener {
                        override fun onPurchaseCompleted(purchase: IabPurchase) {
                            // The callback runs before dismiss, while the sheet is still attached.
                            callback?.execute()
                            dismiss()
                        }

                        // Only errorMessage is shown.
                        override fun onPurchaseFailed(errorMessage: String, daErrorMessage: String?) {
                            status.text = errorMessage
                        }

                        override fun onRestoreFailed(errorMessage: String) {
                            status.text = errorMessage
                        }
                    })
                }
            }
        }
    }

    override fun onDestroy() {
        // Cancelling stops any pending lookup, and disconnect runs only if a buy tap ever created
        // the client.
        scope.cancel()
        billing?.disconnect()
        super.onDestroy()
    }

    companion object {
        private const val ARG_NAME = "ARG_NAME"
        private const val ARG_PRODUCT = "ARG_PRODUCT"

        /**
         * Name and product go into the arguments, which survive recreation; the callback is a
         * plain field and is null again after recreation until setCallback is called.
         */
        fun newInstance(item: ArchiveItem) = ArticleActionsSheet().apply {
            arguments = bundleOf(ARG_NAME to item.name, ARG_PRODUCT to item.productName)
        }
    }
}
