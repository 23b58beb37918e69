/*
 * A ConstraintLayout that sets its background from the theme, reading its DConstraintLayout layout
 * attributes once while it is built.
 */
package uk.co.valroro.theme.widget.layout

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.client.core.common.R
import app.client.core.theme.style.applyBackgroundColor
import app.client.core.theme.style.withThemeAttributes

class DConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    init {
        context.withThemeAttributes(attrs, R.styleable.DConstraintLayout) {
            // Index 0 of that styleable names the background colour.
            it.applyBackgroundColor(this, 0)
        }
    }
}
