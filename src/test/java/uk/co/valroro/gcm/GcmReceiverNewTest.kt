/*
 * Checks how a push reaches the user. With no screen open, the receiver posts exactly one
 * notification whose content intent starts StartupActivity and carries the push data. Once
 * MainActivity shows WallFragmentV2, a second push marks the wall as having pending updates and
 * adds no notification. The push helper builds the receive intent, hands it to a fresh
 * GcmReceiverNew and then calls idle, so queued work lands before the assertions.
 */
package uk.co.valroro.gcm

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.co.valroro.activity.MainActivity
import uk.co.valroro.activity.StartupActivity
import uk.co.valroro.application.AppRule
import uk.co.valroro.application.idle
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.domain.wall.WallFragmentV2

@RunWith(RobolectricTestRunner::class)
class GcmReceiverNewTest {
    @get:Rule
    val rule = AppRule()

    /**
     * This is a getter, so each read asks the shadow of the app's NotificationManager again and
     * sees notifications posted since the previous read.
     */
    private val notifications get() = shadowOf(rule.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    /** A push message as the system hands it on: each one to a new receiver. */
    private fun push(message: String) {
        val intent = Intent("com.google.android.c2dm.intent.RECEIVE")
            .putExtra("message", message).putExtra("data", """{"path": "deeplink://posts/1", "id": "7"}""")
        GcmReceiverNew().onReceive(rule.app, intent)
        idle()
    }

    @Test
    fun aPushReachesTheShownWallOrElseANotificationThatOpensTheLauncher() {
        push("Ben posted")
        val opens = shadowOf(notifications.single().contentIntent).savedIntent
        assertEquals(StartupActivity::class.java.name, opens.component!!.className)
        // The PN extra must contain the path from the push's data JSON, so the notification's
        // intent keeps what the push carried.
        assertTrue(opens.getStringExtra("PN")!!.contains("deeplink://posts/1"))

        val screen = rule.open(MainActivity::class.java)
        val wall = screen.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment as WallFragmentV2
        assertFalse(wall.hasPendingUpdates())
        push("Cleo posted")
        assertTrue(wall.hasPendingUpdates())
        // The count is still one, so the second push went to the shown wall and added no
        // notification.
        assertEquals(1, notifications.size)
    }
}
