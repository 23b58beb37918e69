/*
 * Gets the theme colours for a context or for an attached fragment; @JvmStatic lets Java call both
 * on the object directly.
 */
package uk.co.valroro.theme

import android.content.Context
import androidx.fragment.app.Fragment
import app.theme.ThemeColors
import app.theme.themeOf

object ThemeManager {

    @JvmStatic
    fun themeFor(context: Context): ThemeColors = context.themeOf()

    @JvmStatic
    fun themeOf(fragment: Fragment): ThemeColors = fragment.requireContext().themeOf()
}
