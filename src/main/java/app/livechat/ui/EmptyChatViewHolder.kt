package app.livechat.ui

import android.view.View
import android.widget.TextView
import app.core.list.ListItem
import uk.co.valroro.adapter.BaseEndlessListViewHolder
import uk.co.valroro.bildetbandendgb.R

/**
 * Simple empty view holder.
 *
 * @param root Root view.
 * @param listener Action performed on view click.
 */
class EmptyChatViewHolder<T : ListItem>(val root: View, listener: (item: T, position: Int) -> Unit)
    : BaseEndlessListViewHolder<T>(root, listener) {

    /**
     * View displaying empty message.
     */
    val emptyMessageView: TextView by lazy {
        // Looked up once on first access and then reused by this holder.
        root.findViewById<TextView>(R.id.list_empty_message)
    }
}
