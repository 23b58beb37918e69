package uk.co.valroro.application

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.NavController
import app.di.extensions.mainNavController
import app.mobile.common.di.ApplicationModule
import devicekeystore.AndroidKeyStoreStandIn
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.time.Duration
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import uk.co.valroro.activity.MainActivity
import uk.co.valroro.activity.StartupActivity
import uk.co.valroro.disciple.backend.server.User
import uk.co.valroro.disciple.core.repository.account.model.entity.AuthenticationToken

/**
 * The app as a member opens it over the backend stand-in: the real component, signed in on this
 * device, the launcher and then the main screen it goes on to. Calls run in place and their
 * results reach the main thread as on a device, after the screen that asked is made.
 */
class MainScreenRule : TestRule {
    val backend = BackendRule()
    val community get() = backend.community

    override fun apply(base: Statement, description: Description): Statement = backend.apply(object : Statement() {
        override fun evaluate() {
            RxAndroidPlugins.setMainThreadSchedulerHandler(null)
            RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
            AndroidKeyStoreStandIn.install()
            try {
                base.evaluate()
            } finally {
                RxJavaPlugins.reset()
            }
        }
    }, description)

    fun open(user: User): MainActivity {
        val app = DiscipleApplication.instance
        app.initComponent()
        ApplicationModule(app).provideLoginVault().save(AuthenticationToken(secret = community.signIn(user)))
        Robolectric.buildActivity(StartupActivity::class.java, Intent(app, StartupActivity::class.java)).setup()
        idle()
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get().also { idle() }
    }
}

/** Lets the main thread run what the app posted to it, two seconds of delays included. */
fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

val MainActivity.nav: NavController get() = mainNavController()!!

/** Whether a text in view on the screen reads [text]. */
fun Activity.shows(text: String) = texts(window.decorView).contains(text)

fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    view is TextView -> listOf(view.text.toString())
    else -> emptyList()
}
