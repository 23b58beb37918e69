package uk.co.valroro.application

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.config.ResourceIds
import app.mobile.common.di.ApplicationModule
import devicekeystore.AndroidKeyStoreStandIn
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.time.Duration
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import uk.co.valroro.disciple.backend.server.User
import uk.co.valroro.disciple.core.repository.account.model.entity.AuthenticationToken

/**
 * The app as it runs on a device, over the backend stand-in: DiscipleApplication's own component
 * talks to the server, the token vault is the encrypted one, and calls run in place, so a screen
 * has its answer once the main thread has run.
 */
class AppRule : TestRule {
    val backend = BackendRule()
    val community get() = backend.community
    val app get() = DiscipleApplication.instance
    /** The token vault as the app reads it when it starts. */
    val vault get() = ApplicationModule(app).provideLoginVault()

    override fun apply(base: Statement, description: Description): Statement = backend.apply(object : Statement() {
        override fun evaluate() {
            RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
            AndroidKeyStoreStandIn.install()
            app.initComponent()
            try {
                base.evaluate()
            } finally {
                RxJavaPlugins.reset()
            }
        }
    }, description)

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    fun signIn(user: User) = vault.save(AuthenticationToken(secret = community.signIn(user)))

    /** Starts the screen as the system does for the intent. */
    fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get().also { idle() }

    /** What the app started last since the previous look, or null. */
    fun started(): Intent? = generateSequence { shadowOf(app).nextStartedActivity }.toList().firstOrNull()

    fun type(screen: Activity, id: Int, text: String) = screen.findViewById<EditText>(id).setText(text)

    fun press(screen: Activity, id: Int) {
        screen.findViewById<View>(id).performClick()
        idle()
    }

    /** The message of the app's dialog on show, or null. */
    fun dialogMessage(): String? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        ?.findViewById<TextView>(ResourceIds.messageLabel)?.text?.toString()
}
