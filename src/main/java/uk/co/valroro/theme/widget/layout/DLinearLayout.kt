/*
 * A LinearLayout whose background comes from the theme through its DLinearLayout attributes;
 * applyStyle runs in the constructor and can run again with other attributes.
 */
package uk.co.valroro.theme.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.client.core.common.R
import app.client.core.theme.style.applyBackgroundColor
import app.client.core.theme.style.withThemeAttributes

class DLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        applyStyle(attrs)
    }

    fun applyStyle(attrs: AttributeSet?) {
        context.withThemeAttributes(attrs, R.styleable.DLinearLayout) {
            // Index 0 of the styleable is the background attribute.
            it.applyBackgroundColor(this, 0)
        }
    }
}
