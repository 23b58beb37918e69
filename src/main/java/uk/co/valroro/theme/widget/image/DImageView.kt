/*
 * An AppCompatImageView that applies six themed attributes from the DImageView styleable at
 * construction. These are image tint, background color, background tint, color, alpha and color
 * filter, in that order. Each apply call gets the view and one index into the resolved attributes.
 */
package uk.co.valroro.theme.widget.image

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.client.core.common.R
import app.client.core.theme.style.applyAlpha
import app.client.core.theme.style.applyBackgroundColor
import app.client.core.theme.style.applyBackgroundTint
import app.client.core.theme.style.applyColor
import app.client.core.theme.style.applyColorFilter
import app.client.core.theme.style.applyImageTint
import app.client.core.theme.style.withThemeAttributes

class DImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    init {
        applyStyle(attrs)
    }

    /**
     * Calling this again reads the given attrs anew and applies all six attributes again in the
     * same order.
     */
    fun applyStyle(attrs: AttributeSet?) {
        this.let { view ->
            context.withThemeAttributes(attrs, R.styleable.DImageView) {
                it.applyImageTint(view, R.styleable.DImageView_dImageTint)
                it.applyBackgroundColor(view, R.styleable.DImageView_dBackgroundColor)
                it.applyBackgroundTint(view, R.styleable.DImageView_dBackgroundTint)
                it.applyColor(view, R.styleable.DImageView_dColor)
                it.applyAlpha(view, R.styleable.DImageView_dAlpha)
                it.applyColorFilter(view, R.styleable.DImageView_dColorFilter)
            }
        }
    }
}
