/*
 * Sets the status bar colour; does nothing while the fragment has no activity.
 */
package uk.co.valroro.kernel.extensions

import androidx.fragment.app.Fragment

fun Fragment.setStatusBarColor(color: Int) {
    activity?.window?.statusBarColor = color
}
