/*
 * Gives four names to one rule: setGone, goneIf and hide all call hideIf.
 */
package app.util

import android.view.View

/** Gone while [condition] holds, visible otherwise. */
fun View.hideIf(condition: Boolean) {
    visibility = if (condition) View.GONE else View.VISIBLE
}

fun View.setGone(gone: Boolean) = hideIf(gone)

fun View.goneIf(condition: Boolean) = hideIf(condition)

fun View.hide(condition: Boolean) = hideIf(condition)
