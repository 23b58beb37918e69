/*
 * Converts dp and pixels by screen density, rounded: 10 dp at density 2.5 gives 25.
 */
package app.dimensions

import android.content.Context
import android.view.View
import kotlin.math.roundToInt

fun Context.dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density).roundToInt()

fun Context.pxToDp(px: Int): Int = (px / resources.displayMetrics.density).roundToInt()

fun View.dpToPx(dp: Int): Int = context.dpToPx(dp)
