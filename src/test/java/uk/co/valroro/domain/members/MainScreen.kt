package uk.co.valroro.domain.members

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.di.extensions.mainNavController
import app.members.awaitMain
import app.members.useMainLooper
import app.mobile.common.di.ApplicationModule
import devicekeystore.AndroidKeyStoreStandIn
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import uk.co.valroro.activity.MainActivity
import uk.co.valroro.activity.StartupActivity
import uk.co.valroro.application.BackendRule
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.disciple.backend.server.User
import uk.co.valroro.disciple.core.repository.account.model.entity.AuthenticationToken

/**
 * Starts the app signed in as [user] over the backend stand-in, from the launcher to the main
 * screen, as the device does. The component is built again once the server runs, so the app talks
 * to it.
 */
fun BackendRule.mainScreen(user: User): ActivityController<MainActivity> {
    useMainLooper()
    AndroidKeyStoreStandIn.install()
    DiscipleApplication.instance.initComponent()
    val app = RuntimeEnvironment.getApplication()
    ApplicationModule(app).provideLoginVault().save(AuthenticationToken(secret = community.signIn(user)))
    Robolectric.buildActivity(StartupActivity::class.java).setup()
    return Robolectric.buildActivity(MainActivity::class.java, awaitMain { shadowOf(app).nextStartedActivity }).setup()
}

/** What the view [id] shows once the main thread has run until [shown] holds. */
fun MainActivity.await(id: Int, shown: (List<String>) -> Boolean): List<String> =
    awaitMain { findViewById<View>(id)?.let(::texts)?.takeIf(shown) }

fun MainActivity.destination() = mainNavController()?.currentDestination?.id

fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    view is EditText -> listOf("[${view.text}]")
    view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
    else -> emptyList()
}
