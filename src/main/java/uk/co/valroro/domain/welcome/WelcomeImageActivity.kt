package uk.co.valroro.domain.welcome

import androidx.fragment.app.FragmentActivity
import app.analytics.events.AnalyticsTracker

/** The welcome screen with an image. */
class WelcomeImageActivity : FragmentActivity() {
    lateinit var analyticsTracker: AnalyticsTracker
}
