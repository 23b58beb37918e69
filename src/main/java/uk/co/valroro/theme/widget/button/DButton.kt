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
        // The XML theme attributes are applied once the base button is constructed.
        applyStyle(attrs)
    }

    fun applyStyle(attrs: AttributeSet?) {
        this.let { button ->
            context.withThemeAttributes(attrs, R.styleable.DButton) {
                // Each index refers to an attribute in R.styleable.DButton and must stay aligned
                // with its declared order.
                it.applyColor(button, 0)
                it.applyBackgroundColor(button, 1)
                it.applyTextColor(button, 2)
                it.applyTextAppearance(button, 3, 0, 2)
            }
        }
    }
}
