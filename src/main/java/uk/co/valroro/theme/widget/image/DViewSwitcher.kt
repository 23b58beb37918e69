/*
 * A ViewSwitcher that applies a themed background color from the DViewSwitcher styleable when it
 * is constructed.
 */
package uk.co.valroro.theme.widget.image

import android.content.Context
import android.util.AttributeSet
import android.widget.ViewSwitcher
import app.client.core.common.R
import app.client.core.theme.style.applyBackgroundColor
import app.client.core.theme.style.withThemeAttributes

class DViewSwitcher(context: Context, attrs: AttributeSet?) : ViewSwitcher(context, attrs) {

    init {
        // Only the background color is themed.
        applyStyle(attrs)
    }

    /**
     * This is public, so the background color can be applied again later from another attribute
     * set.
     */
    fun applyStyle(attrs: AttributeSet?) {
        this.let { view ->
            context.withThemeAttributes(attrs, R.styleable.DViewSwitcher) {
                it.applyBackgroundColor(view, R.styleable.DViewSwitcher_dBackgroundColor)
            }
        }
    }
}
