package uk.co.valroro.domain.post

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.members.awaitMain
import app.members.useMainLooper
import devicekeystore.AndroidKeyStoreStandIn
import login.vault.EncryptedLoginDataVault
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import uk.co.valroro.activity.MainActivity
import uk.co.valroro.activity.StartupActivity
import uk.co.valroro.application.BackendRule
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.disciple.backend.server.User
import uk.co.valroro.disciple.core.repository.account.model.entity.AuthenticationToken

/**
 * The app as a signed-in member starts it: the launcher, then the main screen it opens. The
 * component is built again once the backend stand-in runs, as the app is built to reach it.
 */
fun startSignedIn(backend: BackendRule, user: User): MainActivity {
    AndroidKeyStoreStandIn.install()
    useMainLooper()
    DiscipleApplication.instance.initComponent()
    val app = RuntimeEnvironment.getApplication()
    EncryptedLoginDataVault(app, app.packageName, app.packageName).save(AuthenticationToken(secret = backend.community.signIn(user)))
    Robolectric.buildActivity(StartupActivity::class.java).setup()
    return Robolectric.buildActivity(MainActivity::class.java, awaitMain { shadowOf(app).nextStartedActivity }).setup().get()
}

/** The texts shown under root, in order. */
fun shownTexts(root: View): List<String> = when {
    !root.isShown -> emptyList()
    root is ViewGroup -> (0 until root.childCount).flatMap { shownTexts(root.getChildAt(it)) }
    root is TextView && root.text.isNotBlank() -> listOf(root.text.toString())
    else -> emptyList()
}

/** The shown view under root with this text, once the main thread has shown it. */
fun shownView(root: View, text: String): TextView = awaitMain { find(root) { it is TextView && it.isShown && it.text.toString() == text } as TextView? }

fun find(root: View, match: (View) -> Boolean): View? =
    if (match(root)) root else (root as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), match) } }
