package uk.co.valroro.domain.paywall

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import app.core.platform.repository.paywall.PayWallController

/** The paywall: the subscriptions on offer. */
class PayWallActivityV2 : FragmentActivity() {
    lateinit var paywallController: PayWallController

    companion object {
        fun createArguments(reAuth: Boolean) = bundleOf("ARG_RE_AUTH" to reAuth)
    }
}
