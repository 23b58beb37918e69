package uk.co.valroro.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.client.core.common.R
import app.client.core.theme.style.applyBackgroundColor
import app.client.core.theme.style.withThemeAttributes
import uk.co.valroro.util.RecyclerViewListener

/**
 * A themed RecyclerView that tells its [listener] the first item in view as it scrolls, and that
 * takes every touch itself while [interceptTouchEvent] is set, so its items are not clicked then.
 */
class DiscipleRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    var interceptTouchEvent = false

    var listener: RecyclerViewListener? = null

    init {
        context.withThemeAttributes(attrs, R.styleable.DiscipleRecyclerView) {
            it.applyBackgroundColor(this, 0)
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean = interceptTouchEvent || super.onInterceptTouchEvent(e)

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        (layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()?.let { listener?.onPosition(it) }
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == SCROLL_STATE_IDLE) listener?.onIdle()
    }
}
