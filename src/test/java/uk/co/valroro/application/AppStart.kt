package uk.co.valroro.application

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import devicekeystore.AndroidKeyStoreStandIn
import java.io.File
import login.vault.EncryptedLoginDataVault
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.Request
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import uk.co.valroro.activity.StartupActivity
import uk.co.valroro.disciple.backend.server.BackendServer
import uk.co.valroro.disciple.core.repository.account.model.entity.AuthenticationToken

/**
 * The start: runs the app on this machine under Robolectric, which stands in for the device. The
 * backend stand-in serves on 127.0.0.1 with a small community, then the manifest's application and
 * launcher start, and each screen the app opens is started in turn. What the last screen shows is
 * printed and drawn to a PNG. Arguments: an optional link, handed to the launcher as the intent's
 * data; an optional member's email, signed in on the device first (the session's token in the
 * app's vault, as after a log-in); and the PNG's path (target/start.png).
 */
object AppStart {
    private const val LINK = "start.link"
    private const val PNG = "start.png"
    private const val TOKEN = "start.token"

    @JvmStatic
    fun main(args: Array<String>) {
        args.getOrNull(0)?.takeIf { it.isNotBlank() }?.let { System.setProperty(LINK, it) }
        System.setProperty(PNG, args.getOrNull(2) ?: "target/start.png")
        val server = BackendServer().apply { community.seed() }
        args.getOrNull(1)?.takeIf { it.isNotBlank() }?.let { email ->
            val user = server.community.users.firstOrNull { it.email == email }
                ?: error("No member $email; the community holds ${server.community.users.map { it.email }}")
            System.setProperty(TOKEN, server.community.signIn(user))
        }
        System.setProperty(ApiModule.SERVER_PROPERTY, server.start())
        val result = JUnitCore().run(Request.runner(RobolectricTestRunner(Device::class.java)))
        result.failures.forEach { it.exception.printStackTrace() }
        server.shutdown()
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }

    /** Robolectric runs the app in its sandbox through a test method; this is the one. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    class Device {
        @Test
        fun run() {
            AndroidKeyStoreStandIn.install()
            val app = RuntimeEnvironment.getApplication()
            System.getProperty(TOKEN)?.let { EncryptedLoginDataVault(app, app.packageName, app.packageName).save(AuthenticationToken(secret = it)) }
            val link = System.getProperty(LINK)
            val launch = if (link == null) Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            else Intent(Intent.ACTION_VIEW, Uri.parse(link))
            println("Server: ${System.getProperty(ApiModule.SERVER_PROPERTY)}" + (link?.let { "  link: $it" } ?: ""))
            var screen: Activity = Robolectric.buildActivity(StartupActivity::class.java, launch.setClass(app, StartupActivity::class.java)).setup().get()
            while (true) {
                val next = nextStarted(app) ?: break
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(next.component!!.className) as Class<Activity>
                screen = Robolectric.buildActivity(type, next).setup().get()
            }
            show(screen)
        }

        /** Lets the main thread run until the app starts another screen, for up to five seconds. */
        private fun nextStarted(app: Application): Intent? {
            val end = System.currentTimeMillis() + 5_000
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                shadowOf(app).nextStartedActivity?.let { return it }
                Thread.sleep(50)
            }
            return null
        }

        private fun show(screen: Activity) {
            println("Screen: ${screen.javaClass.name}")
            texts(screen.window.decorView).forEach { println("  $it") }
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog ->
                println("Dialog:")
                texts(dialog.window!!.decorView).forEach { println("  $it") }
            }
            val root = screen.window.decorView
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File(System.getProperty(PNG))
            file.absoluteFile.parentFile.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Picture: ${file.absolutePath}")
        }

        private fun texts(view: View): List<String> = when {
            view.visibility != View.VISIBLE -> emptyList()
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            view is EditText -> listOf("[${view.text.ifEmpty { view.hint ?: "" }}]")
            view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
            else -> emptyList()
        }
    }
}
