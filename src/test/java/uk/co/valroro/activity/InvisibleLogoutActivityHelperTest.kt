package uk.co.valroro.activity

import app.device.settings.DeviceSettingsStore
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.valroro.application.AppRule
import uk.co.valroro.domain.register.RegisterUserActivity

@RunWith(RobolectricTestRunner::class)
class InvisibleLogoutActivityHelperTest {

    @get:Rule
    val app = AppRule()

    @Test
    fun aSessionTheServerRefusesIsLoggedOutAndTheNextStartAsksToSignIn() {
        app.signIn(app.community.addUser("Eve", "eve@example.com"))
        val settings = DeviceSettingsStore(app.app)
        settings.saveKey("key-1")
        File(app.app.cacheDir, "avatar.jpg").writeText("cached")
        app.community.sessions.clear()

        app.open(StartupActivity::class.java)
        val logout = app.started()!!
        assertEquals(InvisibleLogoutActivityHelper::class.java.name, logout.component!!.className)
        app.open(InvisibleLogoutActivityHelper::class.java, logout)
        assertNull(app.vault.load())
        assertNull(settings.getAccessToken())
        assertTrue(app.app.cacheDir.listFiles()!!.isEmpty())

        app.open(StartupActivity::class.java, app.started()!!)
        val signIn = app.open(RegisterUserActivity::class.java, app.started()!!)
        assertNull(signIn.accountRepository().currentAccount())
    }
}
