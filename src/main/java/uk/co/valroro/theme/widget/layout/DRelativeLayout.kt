/*
 * A RelativeLayout whose background comes from the theme through its DRelativeLayout attributes;
 * applyStyle runs in the constructor and can run again with other attributes.
 */
package uk.co.valroro.theme.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import app.client.core.common.R
import app.client.core.theme.style.applyBackgroundColor
import app.client.core.theme.style.withThemeAttributes

class DRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    init {
        applyStyle(attrs)
    }

    fun applyStyle(attrs: AttributeSet?) {
        context.withThemeAttributes(attrs, R.styleable.DRelativeLayout) {
            // Index 0 of the styleable is the background attribute.
            it.applyBackgroundColor(this, 0)
        }
    }
}
