/*
 * An activity that opens the subscription dialog, built with a billing repository for this
 * activity, and finishes once the paywall is dismissed.
 */
package uk.co.valroro.domain.paywall

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import app.client.core.platform.billing.AndroidBillingRepositoryFactory
import app.common.core.di.injection.AppInjector
import app.core.platform.repository.paywall.PayWallController
import app.inject.paywall.SubscriptionDialog
import app.subscription.PaywallListener

/** The paywall: the subscriptions on offer, in the subscription dialog; closing it closes the paywall. */
class PayWallActivityV2 : FragmentActivity(), PaywallListener {
    lateinit var paywallController: PayWallController
    lateinit var billingRepositoryFactory: AndroidBillingRepositoryFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppInjector.appComponent(this).inject(this)
        // Runs only on first creation; a recreated activity does not call show again.
        if (savedInstanceState == null) SubscriptionDialog.show(this, billingRepositoryFactory.create(this))
    }

    /**
     * Dismissing the paywall ends this activity as well.
     */
    override fun onPaywallDismissed() = finish()

    companion object {
        // The flag is the only argument stored.
        fun createArguments(reAuth: Boolean) = bundleOf("ARG_RE_AUTH" to reAuth)
    }
}
