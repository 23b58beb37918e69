/*
 * Keeps one observer that follows at most one sort-order source at a time, turning each value into
 * the matching label.
 */
package uk.co.valroro.widgets.wall.filter

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.wall.sort.SortOrder
import uk.co.valroro.bildetbandendgb.R

/** Shows the order that a wall's posts come in: the hottest or the latest first. */
class HottestLatestWidget(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    private var data: LiveData<SortOrder>? = null
    private val observer = Observer<SortOrder> {
        // Any order other than HOTTEST shows the latest label.
        setText(if (it == SortOrder.HOTTEST) R.string.wall_hottest else R.string.wall_latest)
    }

    fun bind(owner: LifecycleOwner, data: LiveData<SortOrder>) {
        // Removing the old source first keeps two sources from both setting the text.
        unsubscribe()
        this.data = data
        data.observe(owner, observer)
    }

    /**
     * Stops updates at once rather than when the owner is destroyed; a second call finds no source
     * and does nothing.
     */
    fun unsubscribe() {
        data?.removeObserver(observer)
        data = null
    }
}
