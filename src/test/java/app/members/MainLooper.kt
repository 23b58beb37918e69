package app.members

import android.os.Looper
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.android.schedulers.AndroidSchedulers
import org.robolectric.Shadows.shadowOf

/** Delivers main-thread work on the main looper, as on a device, instead of in place. */
fun useMainLooper() = RxAndroidPlugins.setMainThreadSchedulerHandler { AndroidSchedulers.from(Looper.getMainLooper()) }

/** Runs the main looper until [value] gives something, for up to five seconds. */
fun <T> awaitMain(value: () -> T?): T {
    val end = System.currentTimeMillis() + 5000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        value()?.let { return it }
        check(System.currentTimeMillis() < end) { "nothing arrived" }
        Thread.sleep(10)
    }
}
