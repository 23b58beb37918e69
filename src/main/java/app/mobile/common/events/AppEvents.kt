package app.mobile.common.events

import android.app.Activity
import android.app.Application
import android.os.Bundle
import uk.co.valroro.application.DiscipleApplication

/**
 * Follows the app's activities: whether one is on screen (DiscipleApplication.isForeground) and
 * whether any is alive.
 */
object AppEvents : Application.ActivityLifecycleCallbacks {
    private var created = 0
    private var started = 0

    /** Nothing is alive yet in a new process. */
    fun init(application: Application) {
        created = 0
        started = 0
    }

    fun register(application: Application) {
        application.unregisterActivityLifecycleCallbacks(this)
        application.registerActivityLifecycleCallbacks(this)
    }

    /** The app starts in the background, until an activity is on screen. */
    fun start(application: Application) = DiscipleApplication.setForeground(started > 0)

    val hasActivities: Boolean
        get() = created > 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        created++
    }

    override fun onActivityStarted(activity: Activity) {
        started++
        DiscipleApplication.setForeground(true)
    }

    override fun onActivityStopped(activity: Activity) {
        started--
        DiscipleApplication.setForeground(started > 0)
    }

    override fun onActivityDestroyed(activity: Activity) {
        created--
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
