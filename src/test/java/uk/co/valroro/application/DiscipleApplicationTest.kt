/*
 * Tests DiscipleApplication under AppRule. The first test checks that the start injected every
 * listed dependency. It also checks that Sentry and AppsFlyer stay off until a fetched
 * configuration enables them and onCreate runs again. promptOnResumes starts MainActivity once and
 * reads the "forceUpgradeDialog" fragment on three resumes. It reports "hard" or "skippable" from
 * the skip button's visibility, or null when no dialog is added, and dismisses each dialog so the
 * next resume decides anew. The two upgrade tests set minimum and latest builds relative to
 * ApiModule.BUILD to produce each kind of prompt.
 */
package uk.co.valroro.application

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.appsflyer.AppsFlyerLib
import io.sentry.Sentry
import uk.co.valroro.bildetbandendgb.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import uk.co.valroro.activity.MainActivity
import uk.co.valroro.disciple.core.repository.app.AppRepositoryImpl

@RunWith(RobolectricTestRunner::class)
class DiscipleApplicationTest {
    @get:Rule
    val rule = AppRule()
    private val app get() = rule.app

    @Test
    fun startInjectsAndStartsSentryAndAppsFlyerOnlyWhenTheKeptConfigurationSaysSo() {
        // The check fails on the first null member; AppRule's initComponent did the injection
        // before the test ran.
        listOf(app.analyticsTracker, app.taplyticsTracker, app.eventBus, app.subscriptionRepository,
            app.appRepository, app.configurationService, app.startupRepository, app.paperTrailLogger).forEach(::assertNotNull)
        // Without a configuration that enables them, both stay off after the start the rule
        // performed.
        assertFalse(Sentry.isEnabled())
        assertFalse(AppsFlyerLib.getInstance().tracking)

        rule.backend.configure("""{"registration": {"sentry": {"enabled": true}}, "features": {"appsflyer_events_enabled": true}}""")
        var fetched = false
        (app.configurationService as AppRepositoryImpl).reload { fetched = it }
        // AppRule delivers main-thread results through the looper, so the callback runs only once
        // the looper idles.
        idle()
        assertTrue(fetched)
        // The next start of the app reads the configuration kept from the last fetch.
        app.onCreate()
        try {
            assertTrue(Sentry.isEnabled())
            assertTrue(AppsFlyerLib.getInstance().tracking)
        } finally {
            // Closing Sentry in finally keeps it from staying enabled for later tests, even when
            // an assertion fails.
            Sentry.close()
        }
    }

    /** The upgrade prompt on each of three resumes of the main screen, as "skippable" or "hard"; the user closes it each time. */
    private fun promptOnResumes(): List<String?> {
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        return (1..3).map {
            // The first pass relies on the resume done by setup(); later passes pause and resume
            // again.
            if (it > 1) screen.pause().resume()
            idle()
            val dialog = (screen.get() as FragmentActivity).supportFragmentManager.findFragmentByTag("forceUpgradeDialog") as DialogFragment?
            dialog?.takeIf { it.isAdded }?.let {
                // The visibility is read before dismissing, while the dialog's views are still
                // there.
                val skip = it.dialog!!.findViewById<View>(R.id.buttonSkip).visibility
                it.dismiss()
                idle()
                if (skip == View.VISIBLE) "skippable" else "hard"
            }
        }
    }

    @Test
    fun aHardUpgradeShowsOnEveryResume() {
        // Both builds are one above the app's own build, so the app is below the minimum and every
        // resume shows the prompt that can't be skipped.
        rule.backend.configure("""{"android_version": {"minimum_build": ${ApiModule.BUILD + 1}, "latest_build": ${ApiModule.BUILD + 1}}}""")
        assertEquals(listOf("hard", "hard", "hard"), promptOnResumes())
    }

    @Test
    fun aSoftUpgradeShowsOnceAProcess() {
        // A minimum of 1 is met but the latest is one above, so the prompt is skippable and, once
        // closed, does not return in the same process.
        rule.backend.configure("""{"android_version": {"minimum_build": 1, "latest_build": ${ApiModule.BUILD + 1}}}""")
        assertEquals(listOf("skippable", null, null), promptOnResumes())
    }
}
