/*
 * Makes a view visible or hidden by a positive flag, handing its inverse to hideIf.
 */
package uk.co.valroro.util

import android.view.View
import app.util.hideIf

fun View.setVisibleIf(visible: Boolean) = hideIf(!visible)
