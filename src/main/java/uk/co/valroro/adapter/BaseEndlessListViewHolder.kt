package uk.co.valroro.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Row of an endless list. Subclasses take the same two constructor arguments, since the adapter
 * creates them from their class.
 *
 * @param root Row view.
 * @param onClick Action performed on the row's element; the second argument is the adapter's to
 * give (a position or an action code).
 */
abstract class BaseEndlessListViewHolder<T>(root: View, protected val onClick: (item: T, position: Int) -> Unit)
    : RecyclerView.ViewHolder(root) {

    /**
     * Shows [element] in the row.
     */
    open fun bind(element: T) {
    }
}
