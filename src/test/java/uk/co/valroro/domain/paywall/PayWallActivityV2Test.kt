/*
 * Follows the premium deep link from startup to the paywall, opening each screen that the previous
 * one started. It waits for the product dialog to list both configured items with their prices.
 * Picking the first item must end in a cancelled-purchase toast, a finishing paywall and no
 * subscription.
 */
package uk.co.valroro.domain.paywall

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import uk.co.valroro.activity.MainActivity
import uk.co.valroro.activity.StartupActivity
import uk.co.valroro.application.AppRule
import uk.co.valroro.application.await
import uk.co.valroro.application.idle
import uk.co.valroro.application.texts

@RunWith(RobolectricTestRunner::class)
class PayWallActivityV2Test {
    @get:Rule
    val app = AppRule()

    @Test
    fun thePremiumLinkListsTheProductsAndAChoiceEndsCancelled() {
        app.backend.configure("""{"iap": {"premium_products": ["gold"], "premium_subscriptions": ["monthly"]}}""")
        app.signIn(app.community.addUser("Ann", "ann@example.com"))
        // await(app::started) polls for the intent the previous screen started. This chains
        // StartupActivity to MainActivity and then to the paywall.
        app.open(StartupActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("deeplink://premium")))
        app.open(MainActivity::class.java, await(app::started))
        val paywall = app.open(PayWallActivityV2::class.java, await(app::started))

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The list fills in asynchronously. takeIf gives null until both priced rows are present,
        // and that null keeps await polling.
        await { texts(dialog.listView).takeIf { it == listOf("gold £0.99", "monthly £0.99") } }
        // Choosing position 0 picks the first item. The test expects this choice to end as
        // cancelled rather than bought.
        dialog.listView.performItemClick(null, 0, 0)
        idle()
        assertEquals("Purchase cancelled", ShadowToast.getTextOfLatestToast())
        assertTrue(paywall.isFinishing)
        assertFalse(app.app.subscriptionRepository.isSubscribed())
    }
}
