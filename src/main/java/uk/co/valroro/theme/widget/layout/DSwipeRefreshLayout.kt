/*
 * Colours the refresh spinner from theme colour keys given as layout attributes, read once while
 * the view is built.
 */
package uk.co.valroro.theme.widget.layout

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.client.core.common.R
import app.client.core.theme.style.withThemeAttributes
import app.theme.themeOf

/** A SwipeRefreshLayout whose spinner takes the theme colours named by dColor and dBackgroundColor. */
class DSwipeRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SwipeRefreshLayout(context, attrs) {

    init {
        context.withThemeAttributes(attrs, R.styleable.DSwipeRefreshLayout) {
            // Attribute 0 holds a key that the theme turns into the spinner colour; when it is
            // absent, the default colour stays.
            it.getString(0)?.let { key -> setColorSchemeColors(context.themeOf().getColor(key)) }
            // Attribute 1 sets the spinner's background colour the same way.
            it.getString(1)?.let { key -> setProgressBackgroundColorSchemeColor(context.themeOf().getColor(key)) }
        }
    }
}
