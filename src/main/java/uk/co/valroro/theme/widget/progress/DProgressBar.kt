/*
 * Tints a progress bar with a theme colour named by a layout attribute, keeping the platform's
 * progress bar style unless another is passed.
 */
package uk.co.valroro.theme.widget.progress

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ProgressBar
import app.client.core.common.R
import app.client.core.theme.style.withThemeAttributes
import app.theme.themeOf

/** A ProgressBar drawn in the theme colour named by dColor. */
class DProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.progressBarStyle) :
        ProgressBar(context, attrs, defStyleAttr) {

    init {
        context.withThemeAttributes(attrs, R.styleable.DProgressBar) {
            // Without attribute 0 the bar keeps its default tint.
            it.getString(0)?.let { key ->
                val tint = ColorStateList.valueOf(context.themeOf().getColor(key))
                // One tint serves both the progress and the indeterminate drawing, so the bar
                // looks the same in either mode.
                progressTintList = tint
                indeterminateTintList = tint
            }
        }
    }
}
