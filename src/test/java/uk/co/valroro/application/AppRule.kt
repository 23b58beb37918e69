package uk.co.valroro.application

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.config.ResourceIds
import app.di.extensions.mainNavController
import app.mobile.client.ui.wall.items.WallItem
import app.mobile.common.di.ApplicationModule
import devicekeystore.AndroidKeyStoreStandIn
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.time.Duration
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import uk.co.valroro.activity.MainActivity
import uk.co.valroro.activity.StartupActivity
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.backend.server.User
import uk.co.valroro.disciple.core.repository.account.model.entity.AuthenticationToken
import uk.co.valroro.domain.wall.adapter.WallAdapter

/**
 * The app as it runs on a device, over the backend stand-in: DiscipleApplication's own component
 * talks to the server, the token vault is the encrypted one, io work runs in place and its results
 * reach the main thread as on a device, once the main looper runs.
 */
class AppRule : TestRule {
    val backend = BackendRule()
    val community get() = backend.community
    val app get() = DiscipleApplication.instance
    /** The token vault as the app reads it when it starts. */
    val vault get() = ApplicationModule(app).provideLoginVault()
    /** The main screen that [main] opened. */
    lateinit var mainScreen: ActivityController<MainActivity>

    override fun apply(base: Statement, description: Description): Statement = backend.apply(object : Statement() {
        override fun evaluate() {
            RxAndroidPlugins.setMainThreadSchedulerHandler { AndroidSchedulers.from(Looper.getMainLooper()) }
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

    fun signIn(user: User) = vault.save(AuthenticationToken(secret = community.signIn(user)))

    /** Starts the screen as the system does for the intent. */
    fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get().also { idle() }

    /** The app as [user] starts it on this device: the launcher, then the main screen it goes on to. */
    fun main(user: User): MainActivity {
        signIn(user)
        open(StartupActivity::class.java)
        mainScreen = Robolectric.buildActivity(MainActivity::class.java, await(::started)).setup()
        return mainScreen.get().also { idle() }
    }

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

/** Lets the main thread run what the app posted to it, two seconds of delays included. */
fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

/** Runs the main looper until [value] gives something, for up to five seconds of work off the main thread. */
fun <T> await(value: () -> T?): T {
    val end = System.currentTimeMillis() + 5000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        value()?.let { return it }
        check(System.currentTimeMillis() < end) { "nothing arrived" }
        Thread.sleep(10)
    }
}

val MainActivity.nav: NavController get() = mainNavController()!!

/** The posts that the wall on screen holds, in order. */
fun MainActivity.wallPosts() = (findViewById<RecyclerView>(R.id.wall_list_view_recycler).adapter as WallAdapter).items
    .filterIsInstance<WallItem.PostWallItem>().map { it.post.content }

/** What a completed pull on the screen's list calls. */
fun Activity.pullToRefresh() = (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
    .get(findViewById(R.id.swipe_refresh)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

/** Whether a text in view on the screen reads [text]. */
fun Activity.shows(text: String) = text in texts(window.decorView)

/** The texts in view under [view], in order; a field's as "[text]". */
fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    view is EditText -> listOf("[${view.text}]")
    view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
    else -> emptyList()
}

/** What the view [id] shows once the main thread has run until [shown] holds. */
fun Activity.await(id: Int, shown: (List<String>) -> Boolean): List<String> =
    await { findViewById<View>(id)?.let(::texts)?.takeIf(shown) }

/** The view under [root] that shows [text], once the main thread has shown it. */
fun shownView(root: View, text: String): TextView = await { find(root) { it is TextView && it.isShown && it.text.toString() == text } as TextView? }

/** Taps the row of a list that shows [text], once the main thread has shown it. */
fun tapRow(root: View, text: String) {
    var row: View = shownView(root, text)
    while (row.parent !is AdapterView<*>) row = row.parent as View
    (row.parent as AdapterView<*>).run { performItemClick(row, getPositionForView(row), 0) }
    idle()
}

private fun find(root: View, match: (View) -> Boolean): View? =
    if (match(root)) root else (root as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), match) } }
