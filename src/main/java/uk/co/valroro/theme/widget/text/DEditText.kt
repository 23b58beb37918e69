/*
 * An AppCompat edit text whose background and text colours come from the theme through its
 * DEditText attributes; applyStyle runs in the constructor and can run again to restyle it.
 */
package uk.co.valroro.theme.widget.text

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import app.client.core.common.R
import app.client.core.theme.style.applyBackgroundColor
import app.client.core.theme.style.applyTextColor
import app.client.core.theme.style.withThemeAttributes

class DEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {

    init {
        applyStyle(attrs)
    }

    fun applyStyle(attrs: AttributeSet?) {
        context.withThemeAttributes(attrs, R.styleable.DEditText) {
            // Index 0 sets the background and index 1 the text colour.
            it.applyBackgroundColor(this, 0)
            it.applyTextColor(this, 1)
        }
    }
}
