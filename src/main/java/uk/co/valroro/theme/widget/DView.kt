/*
 * Applies custom theme attributes to a plain View at construction. withThemeAttributes resolves
 * the XML attrs against the DView styleable, and each apply call reads one index from the result.
 * They set color, background color, background tint and alpha, in that order.
 */
package uk.co.valroro.theme.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.client.core.common.R
import app.client.core.theme.style.applyAlpha
import app.client.core.theme.style.applyBackgroundColor
import app.client.core.theme.style.applyBackgroundTint
import app.client.core.theme.style.applyColor
import app.client.core.theme.style.withThemeAttributes

class DView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * This runs after View's constructor has handled the standard XML attributes.
     */
    init {
        applyStyle(attrs)
    }

    fun applyStyle(attrs: AttributeSet?) {
        this.let { view ->
            context.withThemeAttributes(attrs, R.styleable.DView) {
                it.applyColor(view, R.styleable.DView_dColor)
                it.applyBackgroundColor(view, R.styleable.DView_dBackgroundColor)
                it.applyBackgroundTint(view, R.styleable.DView_dBackgroundTint)
                it.applyAlpha(view, R.styleable.DView_dAlpha)
            }
        }
    }
}
