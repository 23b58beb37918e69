/*
 * Builds the product list dialog, fills it once the manager reports products, and closes it after
 * a purchase. show must set the manager before the dialog is created: onCreateDialog reads it,
 * starts billing, asks for products only once billing is ready and turns taps into purchases by
 * list position. The product list and the adapter are updated together on the UI thread, so a
 * tapped index matches the product shown.
 */
package app.inject.paywall

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.di.injection.InjectionHelper
import app.subscription.PaywallListener
import app.subscription.PurchaseListener
import app.subscription.SubscriptionManager
import app.subscription.SubscriptionRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.core.repository.subscription.model.value.IabProduct
import uk.co.valroro.disciple.core.repository.subscription.model.value.IabPurchase

/**
 * Offers the premium products of the store through the screen's SubscriptionManager; picking one
 * starts its purchase, and a completed purchase refreshes the subscription state. A paywall that
 * shows it hears when it closes.
 */
class SubscriptionDialog : DialogFragment(), PurchaseListener {

    /**
     * Filled by the injector in onCreate; if it stays null, a completed purchase skips the
     * refresh.
     */
    @JvmField
    var subscriptionRepository: SubscriptionRepository? = null

    /**
     * Not kept in saved state, so a dialog the system recreates has no manager and dismisses
     * itself in onCreateDialog.
     */
    private var manager: SubscriptionManager? = null
    private val products = mutableListOf<IabProduct>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        InjectionHelper.component(this).inject(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val adapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_list_item_1)
        // With no manager, a plain dialog is returned only so it can be dismissed at once.
        val manager = manager ?: return super.onCreateDialog(savedInstanceState).also { dismiss() }
        // The callback may arrive off the main thread, hence runOnUiThread; when the fragment has
        // no activity the update is dropped.
        manager.observeProducts { list ->
            activity?.runOnUiThread {
                products.clear()
                products += list
                adapter.clear()
                adapter.addAll(list.map { "${it.title} ${it.price}" })
            }
        }
        manager.startBilling()
        // Products are loaded on the main dispatcher only after onReady, that is once billing is
        // ready.
        manager.onReady { GlobalScope.launch(Dispatchers.Main) { manager.loadPremiumProducts() } }
        // The tap handler indexes products, which holds the same items in the same order as the
        // adapter.
        return AlertDialog.Builder(requireContext())
                .setTitle(R.string.subscription_dialog_title)
                .setAdapter(adapter) { _, which -> manager.purchase(products[which], this) }
                .setNegativeButton(R.string.cancel_button, null)
                .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Tells a hosting activity that implements PaywallListener each time the dialog closes,
        // whether by cancel, purchase or self-dismissal.
        super.onDismiss(dialog)
        (activity as? PaywallListener)?.onPaywallDismissed()
    }

    override fun onPurchaseCompleted(purchase: IabPurchase) {
        subscriptionRepository?.refreshSubscriptionState()
        // dismissAllowingStateLoss lets the purchase callback close the dialog even after the
        // activity has saved its state.
        dismissAllowingStateLoss()
    }

    override fun onPurchaseFailed(errorMessage: String, daErrorMessage: String?) {
        // Shows only the first message; daErrorMessage is not displayed.
        context?.let { Toast.makeText(it, errorMessage, Toast.LENGTH_LONG).show() }
    }

    /**
     * Restore failures reuse the same toast.
     */
    override fun onRestoreFailed(errorMessage: String) = onPurchaseFailed(errorMessage, null)

    companion object {
        private const val TAG = "SubscriptionDialog"

        @JvmStatic
        fun show(activity: FragmentActivity, manager: SubscriptionManager) {
            // The manager is set on the new instance before show, so onCreateDialog finds it.
            SubscriptionDialog().apply { this.manager = manager }.show(activity.supportFragmentManager, TAG)
        }
    }
}
