/*
 * Passes analytics to the Taplytics SDK. start hands it the application and a key read from string
 * resources. Counters and events both end in Taplytics.logEvent.
 */
package app.mobile.common.di.tracking

import android.app.Application
import app.analytics.events.AnalyticsTracker
import com.taplytics.sdk.Taplytics
import uk.co.valroro.bildetbandendgb.R

/** Tracks events and counters with Taplytics, once the configuration has it started. */
class TaplyticsTracker : AnalyticsTracker {

    fun start(application: Application) = Taplytics.startTaplytics(application, application.getString(R.string.taplytics_key))

    /**
     * The increment goes as the event's value, with no properties.
     */
    override fun incrementCounter(counterName: String, increment: Int) = Taplytics.logEvent(counterName, increment, null)

    override fun trackEvent(name: String, properties: Map<String, Any>) = Taplytics.logEvent(name, null, properties)
}
