/*
 * Gives every lookup a new ThemeColors built over the given context by themeOf. The many entry
 * points do the same thing under different names, and withAlpha forwards to the Int extension.
 */
package app.theme

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment

/** The theme of a context, an activity or a fragment. */
object ColorUtils {

    @JvmStatic
    fun from(context: Context): ThemeColors = context.themeOf()

    @JvmStatic
    fun fromContext(context: Context): ThemeColors = context.themeOf()

    @JvmStatic
    fun getTheme(context: Context): ThemeColors = context.themeOf()

    @JvmStatic
    fun palette(context: Context): ThemeColors = context.themeOf()

    @JvmStatic
    fun themeColors(context: Context): ThemeColors = context.themeOf()

    @JvmStatic
    fun themeOf(activity: Activity): ThemeColors = activity.themeOf()

    @JvmStatic
    fun getCustomTheme(activity: Activity): ThemeColors = activity.themeOf()

    /**
     * requireContext throws IllegalStateException when the fragment is not attached.
     */
    @JvmStatic
    fun forFragment(fragment: Fragment): ThemeColors = fragment.requireContext().themeOf()

    @JvmStatic
    fun fromFragment(fragment: Fragment): ThemeColors = fragment.requireContext().themeOf()

    /**
     * Example: 0xFF112233 at 0.5 gives round(127.5) = 128 = 0x80, so 0x80112233.
     */
    @JvmStatic
    fun withAlpha(color: Int, alpha: Float): Int = color.withAlpha(alpha)
}
