/*
 * Holds the tracker for the onboarding web screen and builds that screen's arguments.
 */
package uk.co.valroro.domain.welcome

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import app.analytics.events.AnalyticsTracker
import uk.co.valroro.disciple.core.service.config.dto.OnboardingWebviewDto

/** Onboarding shown as a web page. */
class OnboardingWebActvity : FragmentActivity() {
    lateinit var analyticsTracker: AnalyticsTracker

    companion object {
        /**
         * bundleOf throws IllegalArgumentException unless the dto is Parcelable or Serializable.
         */
        fun createArguments(onboarding: OnboardingWebviewDto, simpleWebView: Int, isAuthorized: Boolean) =
            bundleOf("ARG_ONBOARDING" to onboarding, "ARG_SIMPLE_WEB_VIEW" to simpleWebView, "ARG_IS_AUTHORIZED" to isAuthorized)
    }
}
