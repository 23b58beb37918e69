/*
 * Gives screens the application's dependency component and a few app facts. The component is read
 * from the DiscipleApplication on each call, so any Context works whose application is that class.
 * Scope binds a Context once and offers two accessors that return the same component. The other
 * helpers read the main nav controller and the version code, set the status bar colour and load
 * the app's label.
 */
package app.common.core.di.injection

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import app.di.component.AppComponent
import app.di.extensions.mainNavController
import uk.co.valroro.application.DiscipleApplication

/**
 * Hands the application's component to the screens, and the app facts they ask for.
 */
object AppInjector {

    fun appComponent(context: Context): AppComponent = (context.applicationContext as DiscipleApplication).componentNotStatic

    fun from(context: Context) = Scope(context)

    class Scope(private val context: Context) {
        fun component(): AppComponent = appComponent(context)
        fun appComponent(): AppComponent = appComponent(context)
    }

    fun findNavController(activity: FragmentActivity): NavController? = activity.mainNavController()

    fun setStatusBarColor(activity: Activity, color: Int) {
        activity.window.statusBarColor = color
    }

    @Suppress("DEPRECATION")
    fun getVersionCode(context: Context): Int = context.packageManager.getPackageInfo(context.packageName, 0).versionCode

    fun getAppName(context: Context): String = context.applicationInfo.loadLabel(context.packageManager).toString()
}
