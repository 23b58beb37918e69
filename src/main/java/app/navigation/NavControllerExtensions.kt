package app.navigation

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.navigation.NavController
import androidx.navigation.NavOptions

/**
 * Follows an action, or goes to a destination by its id, when the graph has it from where the
 * controller stands; otherwise nothing happens, as when a second tap comes after the first one
 * has already left the screen.
 */
fun NavController.navigateSafe(@IdRes id: Int, args: Bundle? = null) {
    val here = currentDestination ?: graph
    if (here.getAction(id) != null || graph.findNode(id) != null) navigate(id, args)
}

/**
 * Like navigateSafe, and the screen navigated from leaves the back stack.
 */
fun NavController.navigateReplace(@IdRes id: Int, args: Bundle?) {
    val here = currentDestination ?: return
    if (here.getAction(id) != null || graph.findNode(id) != null) {
        navigate(id, args, NavOptions.Builder().setPopUpTo(here.id, true).build())
    }
}
