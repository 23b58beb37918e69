/*
 * Holds the router an in-app web page uses and builds its arguments from the page's URL and flags.
 */
package uk.co.valroro.domain.webview

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import login.vault.ActivityRouter

/** A web page inside the app. */
class WebViewFragment : Fragment() {
    lateinit var activityRouter: ActivityRouter

    companion object {
        /**
         * shouldRegisterTrackers is stored under ARG_REGISTER_TRACKERS. Every other argument goes
         * under the key matching its own name.
         */
        fun createArguments(
            url: String, isBadge: Boolean, fromFAQ: Boolean, fromFormSheet: Boolean, fromTwitter: Boolean,
            shouldRegisterTrackers: Boolean, shareTitle: String, fromWelcome: Boolean
        ) = bundleOf(
            "ARG_URL" to url, "ARG_IS_BADGE" to isBadge, "ARG_FROM_FAQ" to fromFAQ, "ARG_FROM_FORM_SHEET" to fromFormSheet,
            "ARG_FROM_TWITTER" to fromTwitter, "ARG_REGISTER_TRACKERS" to shouldRegisterTrackers,
            "ARG_SHARE_TITLE" to shareTitle, "ARG_FROM_WELCOME" to fromWelcome
        )
    }
}
