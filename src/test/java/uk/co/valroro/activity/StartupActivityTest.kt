package uk.co.valroro.activity

import android.content.Intent
import app.di.extensions.mainNavController
import app.events.NavigationHandler
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.co.valroro.application.AppRule
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.core.kernel.model.entity.Account
import uk.co.valroro.disciple.core.service.config.dto.ConfigurationDto
import uk.co.valroro.disciple.core.service.config.dto.FeaturesDto
import uk.co.valroro.domain.account.UpdateAccountActivity
import uk.co.valroro.domain.register.RegisterUserActivity

@RunWith(RobolectricTestRunner::class)
class StartupActivityTest {
    @get:Rule
    val rule = AppRule()
    private val community get() = rule.backend.community

    private fun nextScreen(): Intent = shadowOf(rule.app).nextStartedActivity

    private fun launch(): Intent {
        Robolectric.buildActivity(StartupActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup()
        rule.idle()
        return nextScreen()
    }

    @Test
    fun nobodyStartsOnSignUpAndAMemberOnTheMainScreenWithItsBottomNavigation() {
        community.configuration = ConfigurationDto(features = Gson().fromJson("{\"registrationEnabled\": true}", FeaturesDto::class.java))
        assertEquals(RegisterUserActivity::class.java.name, launch().component!!.className)
        // Sign-up opens in its sign-up mode only with the configuration loaded first.
        assertTrue(rule.app.appRepository.appFeatures().registrationEnabled())

        rule.signIn(community.addUser("Ana Silva", "ana@example.com", "password"))
        val main = launch()
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        val screen = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
        rule.idle()
        assertEquals(R.id.home, screen.mainNavController()!!.currentDestination!!.id)
        assertEquals(R.id.home, screen.findViewById<BottomNavigationView>(R.id.bottom_nav_view).selectedItemId)
    }

    @Test
    fun aMemberLogsInToTheMainScreenAndANewSignUpWithoutANameIsAskedForItsProfile() {
        community.addUser("Ana Silva", "ana@example.com", "password")
        val screen = Robolectric.buildActivity(RegisterUserActivity::class.java).setup().get()
        val accounts = screen.accountRepository
        fun route(account: Account?): String {
            NavigationHandler(screen).openAccountOrDeepLink(account!!, null)
            return nextScreen().component!!.className
        }

        accounts.login("ana@example.com", "password").blockingFirst()
        assertEquals(MainActivity::class.java.name, route(accounts.fetchAccount().blockingFirst().getOrNull()))
        assertEquals(UpdateAccountActivity::class.java.name, route(accounts.register("new@example.com", "Passw0rd!23", 1, 1).blockingFirst().getOrNull()))
    }
}
