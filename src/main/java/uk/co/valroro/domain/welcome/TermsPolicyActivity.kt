/*
 * Holds the tracker for the terms or policy screen and builds its arguments.
 */
package uk.co.valroro.domain.welcome

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import app.analytics.events.AnalyticsTracker
import uk.co.valroro.disciple.core.service.config.dto.LegalDto

/** The terms or the privacy policy. */
class TermsPolicyActivity : FragmentActivity() {
    lateinit var analyticsTracker: AnalyticsTracker

    enum class LegalType

    companion object {
        /**
         * The dto may be null, and it is then stored as null under ARG_LEGAL.
         */
        fun createArguments(legalType: LegalType, dto: LegalDto?, isAuthorized: Boolean, isVisible: Boolean) = bundleOf(
            "ARG_LEGAL_TYPE" to legalType, "ARG_LEGAL" to dto, "ARG_IS_AUTHORIZED" to isAuthorized, "ARG_IS_VISIBLE" to isVisible
        )
    }
}
