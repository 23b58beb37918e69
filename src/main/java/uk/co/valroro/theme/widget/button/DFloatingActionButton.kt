/*
 * A FloatingActionButton that, at construction, reads its DFloatingActionButton styleable
 * attributes and applies a background tint and then an image tint.
 */
package uk.co.valroro.theme.widget.button

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.client.core.common.R
import app.client.core.theme.style.applyBackgroundTint
import app.client.core.theme.style.applyImageTint
import app.client.core.theme.style.withThemeAttributes

class DFloatingActionButton(context: Context, attrs: AttributeSet?) : FloatingActionButton(context, attrs) {

    init {
        applyStyle(attrs)
    }

    /**
     * This is public, so it can be called again with another attribute set to apply the same two
     * attributes again.
     */
    fun applyStyle(attrs: AttributeSet?) {
        this.let { fab ->
            context.withThemeAttributes(attrs, R.styleable.DFloatingActionButton) {
                it.applyBackgroundTint(fab, R.styleable.DFloatingActionButton_dBackgroundTint)
                it.applyImageTint(fab, R.styleable.DFloatingActionButton_dImageTint)
            }
        }
    }
}
