package uk.co.valroro.activity

import android.annotation.SuppressLint
import app.events.NavigationHandler
import app.ui.injection.BaseActivity
import uk.co.valroro.data.core.service.billing.BillingService
import uk.co.valroro.disciple.core.service.subscription.dto.OwnedProductsDto
import uk.co.valroro.hosts.ErrorDialogHost

/** Base of the activity that holds the main screens: it knows what the user owns and opens the paywall. */
@SuppressLint("Registered")
open class BaseActionBarActivity : BaseActivity(), ErrorDialogHost {

    lateinit var billingService: BillingService

    fun getOwnedProducts(): OwnedProductsDto = billingService.ownedProducts()

    fun showPaywall() {
        NavigationHandler(this).openPayWall(false)
    }
}
