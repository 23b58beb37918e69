package uk.co.valroro.hosts

import android.view.View

/** A screen shown in the main activity, which asks it how to show the bottom navigation. */
interface BottomNavHost {
    /** How the bottom navigation is shown while this screen is up. */
    val bottomNavVisibility: Int
        get() = View.VISIBLE

    /** How the bottom navigation is hidden when this screen hides it. */
    fun hiddenVisibility(): Int = View.INVISIBLE

    /** Called when the tab of this screen is picked again. */
    fun scrollToTop() {}
}
