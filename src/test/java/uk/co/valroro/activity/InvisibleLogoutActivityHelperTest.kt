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
    fun loggingOutForgetsTheUserAndTheNextStartAsksToSignIn() {
        app.signIn(app.community.addUser("Eve", "eve@example.com"))
        app.open(StartupActivity::class.java)
        assertEquals(MainActivity::class.java.name, app.started()!!.component!!.className)
        val settings = DeviceSettingsStore(app.app)
        settings.saveKey("key-1")
        File(app.app.cacheDir, "avatar.jpg").writeText("cached")

        app.open(InvisibleLogoutActivityHelper::class.java)
        assertNull(app.vault.load())
        assertNull(settings.getAccessToken())
        assertTrue(app.app.cacheDir.listFiles()!!.isEmpty())

        app.open(StartupActivity::class.java, app.started()!!)
        val signIn = app.open(RegisterUserActivity::class.java, app.started()!!)
        assertNull(signIn.accountRepository().currentAccount())
    }
}
