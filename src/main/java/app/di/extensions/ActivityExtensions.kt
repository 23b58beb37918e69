package app.di.extensions

import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.di.component.AppComponent
import uk.co.valroro.application.DiscipleApplication

fun FragmentActivity.appComponent(): AppComponent = (application as DiscipleApplication).componentNotStatic

/**
 * The controller of the activity's navigation host, or null while it has none (or it isn't
 * created yet).
 */
fun FragmentActivity.mainNavController(): NavController? =
    supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().firstOrNull()
        ?.let { runCatching { it.navController }.getOrNull() }
