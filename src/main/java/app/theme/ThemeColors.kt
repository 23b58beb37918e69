package app.theme

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/**
 * The app's theme: each colour or drawable is named by a key such as "post_background" and read
 * from the colour or drawable resource of that name.
 */
class ThemeColors(private val context: Context) {

    fun getColor(key: String): Int = ContextCompat.getColor(context, resourceId(key, "color"))

    fun colorOf(key: String): Int = getColor(key)

    fun colorFor(key: String): Int = getColor(key)

    fun color(key: String): Int = getColor(key)

    fun drawable(key: String): Drawable? = ContextCompat.getDrawable(context, resourceId(key, "drawable"))

    private fun resourceId(key: String, type: String): Int =
        context.resources.getIdentifier(key, type, context.packageName)
}

fun Context.themeOf(): ThemeColors = ThemeColors(this)

fun Context.themeFor(): ThemeColors = themeOf()

/** This colour with its alpha channel replaced by [alpha], from 0 (clear) to 1 (opaque). */
fun Int.withAlpha(alpha: Float): Int = (this and 0xFFFFFF) or (Math.round(alpha * 255) shl 24)
