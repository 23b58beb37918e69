/*
 * Checks where the launcher's StartupActivity sends the user. With nobody signed in and
 * registration enabled, it starts RegisterUserActivity. A signed-in member goes to MainActivity,
 * which opens on home with home selected in the bottom navigation. launch() opens the startup
 * screen with a launcher intent and returns the intent it went on to start. Reading that intent
 * drains the recorded starts, so the second launch sees only its own.
 */
package uk.co.valroro.activity

import android.content.Intent
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.valroro.application.AppRule
import uk.co.valroro.application.nav
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.domain.register.RegisterUserActivity

@RunWith(RobolectricTestRunner::class)
class StartupActivityTest {
    @get:Rule
    val rule = AppRule()
    private val community get() = rule.community

    private fun launch(): Intent {
        rule.open(StartupActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        // The non-null assertion fails the test if the startup screen started nothing.
        return rule.started()!!
    }

    @Test
    fun nobodyStartsOnSignUpAndAMemberOnTheMainScreenWithItsBottomNavigation() {
        // Configured before launching, so the configuration the app fetches at startup already
        // enables registration.
        rule.backend.configure("""{"features": {"registration_enabled": true}}""")
        assertEquals(RegisterUserActivity::class.java.name, launch().component!!.className)
        // Sign-up opens in its sign-up mode only with the configuration loaded first.
        assertTrue(rule.app.appRepository.appFeatures().registrationEnabled())

        rule.signIn(community.addUser("Ana Silva", "ana@example.com", "password"))
        val main = launch()
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // The returned intent is then opened as the system would, so the main screen really
        // starts.
        val screen = rule.open(MainActivity::class.java, main)
        assertEquals(R.id.home, screen.nav.currentDestination!!.id)
        assertEquals(R.id.home, screen.findViewById<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId)
    }
}
