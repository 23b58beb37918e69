package uk.co.valroro.application

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.appsflyer.AppsFlyerLib
import io.sentry.Sentry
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
import uk.co.valroro.disciple.core.service.config.dto.ConfigurationDto

@RunWith(RobolectricTestRunner::class)
class DiscipleApplicationTest {
    @get:Rule
    val rule = AppRule()
    private val app get() = rule.app

    private fun serve(json: String) {
        rule.backend.community.configuration = rule.backend.server.gson.fromJson(json, ConfigurationDto::class.java)
    }

    @Test
    fun startInjectsAndStartsSentryAndAppsFlyerOnlyWhenTheKeptConfigurationSaysSo() {
        listOf(app.analyticsTracker, app.taplyticsTracker, app.sessionManager, app.subscriptionRepository,
            app.appRepository, app.configurationService, app.sessionStore, app.paperTrailLogger).forEach(::assertNotNull)
        assertFalse(Sentry.isEnabled())
        assertFalse(AppsFlyerLib.getInstance().tracking)

        serve("""{"registration": {"sentry": {"enabled": true}}, "features": {"appsflyer_events_enabled": true}}""")
        var fetched = false
        (app.configurationService as AppRepositoryImpl).reload { fetched = it }
        assertTrue(fetched)
        // The next start of the app reads the configuration kept from the last fetch.
        app.onCreate()
        try {
            assertTrue(Sentry.isEnabled())
            assertTrue(AppsFlyerLib.getInstance().tracking)
        } finally {
            Sentry.close()
        }
    }

    /** Whether the upgrade prompt shows on each of three resumes of the main screen; the user closes it each time. */
    private fun promptOnResumes(): List<String?> {
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        return (1..3).map {
            if (it > 1) screen.pause().resume()
            rule.idle()
            val dialog = (screen.get() as FragmentActivity).supportFragmentManager.findFragmentByTag("forceUpgradeDialog") as DialogFragment?
            dialog?.takeIf { it.isAdded }?.let {
                it.dismiss()
                rule.idle()
                "shown"
            }
        }
    }

    @Test
    fun aHardUpgradeShowsOnEveryResume() {
        serve("""{"android_version": {"minimum_build": ${ApiModule.BUILD + 1}, "latest_build": ${ApiModule.BUILD + 1}}}""")
        assertEquals(listOf("shown", "shown", "shown"), promptOnResumes())
    }

    @Test
    fun aSoftUpgradeShowsOnceAProcess() {
        serve("""{"android_version": {"minimum_build": 1, "latest_build": ${ApiModule.BUILD + 1}}}""")
        assertEquals(listOf("shown", null, null), promptOnResumes())
    }
}
