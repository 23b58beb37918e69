/*
 * An AppCompatButton that, once the superclass constructor has run, reads its DButton styleable
 * attributes. It applies color, background color, text color and text appearance in turn.
 */
package uk.co.valroro.theme.widget.button

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import app.client.core.common.R
import app.client.core.theme.style.applyBackgroundColor
import app.client.core.theme.style.applyColor
import app.client.core.theme.style.applyTextAppearance
import app.client.core.theme.style.applyTextColor
import app.client.core.theme.style.withThemeAttributes

class DButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs) {

    init {
        applyStyle(attrs)
    }

    fun applyStyle(attrs: AttributeSet?) {
        this.let { button ->
            context.withThemeAttributes(attrs, R.styleable.DButton) {
                it.applyColor(button, R.styleable.DButton_dColor)
                it.applyBackgroundColor(button, R.styleable.DButton_dBackgroundColor)
                it.applyTextColor(button, R.styleable.DButton_dTextColor)
                // Text appearance comes last and is also handed the dColor and dTextColor indices,
                // so it can see both explicit color attributes alongside its own.
                it.applyTextAppearance(button, R.styleable.DButton_dTextAppearance, R.styleable.DButton_dColor, R.styleable.DButton_dTextColor)
            }
        }
    }
}
