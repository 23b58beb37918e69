package uk.co.valroro.analytics

import android.content.Context
import app.analytics.events.AnalyticsEvents
import javax.inject.Inject
import uk.co.valroro.application.DiscipleApplication

/** The analytics events of the app's component, for the screens and the application. */
class AnalyticsEventsFacade(context: Context) {

    @Inject lateinit var analyticsEvents: AnalyticsEvents

    init {
        (context.applicationContext as DiscipleApplication).componentNotStatic.inject(this)
    }

    /** Sends the events that wait, as when the app comes back from the background. */
    fun sendCleanupMessage(context: Context) = analyticsEvents.flush()
}
