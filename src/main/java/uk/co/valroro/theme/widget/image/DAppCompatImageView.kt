/*
 * An AppCompatImageView that, during construction, resolves its DAppCompatImageView styleable
 * attributes and applies an image tint followed by a background color.
 */
package uk.co.valroro.theme.widget.image

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.client.core.common.R
import app.client.core.theme.style.applyBackgroundColor
import app.client.core.theme.style.applyImageTint
import app.client.core.theme.style.withThemeAttributes

class DAppCompatImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    /**
     * Styling runs here, after the AppCompatImageView constructor has processed the standard
     * attributes, so these values are set after those.
     */
    init {
        applyStyle(attrs)
    }

    fun applyStyle(attrs: AttributeSet?) {
        this.let { view ->
            context.withThemeAttributes(attrs, R.styleable.DAppCompatImageView) {
                // The alpha entry of R.styleable.DAppCompatImageView is not applied here.
                it.applyImageTint(view, R.styleable.DAppCompatImageView_dImageTint)
                it.applyBackgroundColor(view, R.styleable.DAppCompatImageView_dBackgroundColor)
            }
        }
    }
}
