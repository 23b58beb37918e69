/*
 * Holds the state of one three-dot menu as LiveData and forwards open and click events to an
 * optional listener.
 */
package app.comments.dotmenu

import androidx.lifecycle.MutableLiveData

class DotMenuViewModel(private val listener: DotMenuListener?) {
    val state = MutableLiveData<DotMenuData>()
    private var enabled = true

    fun notifyMenuOpen() {
        // Opening is ignored while disabled; clicks are forwarded regardless.
        if (enabled) listener?.onMenuOpen(this)
    }
    fun notifyItemClick(blocked: Boolean?, item: DotMenuItem, anchor: IntArray) {
        listener?.onItemClick(this, item, blocked, anchor)
    }
    fun showProgress() {
        state.value = DotMenuData(enabled, true, null, emptyList())
    }
    fun showItems(blocked: Boolean, dotMenuItems: List<DotMenuItem>) {
        // Observers get the items, then publishState immediately replaces them with an empty list.
        state.value = DotMenuData(enabled, false, blocked, dotMenuItems)
        publishState()
    }
    fun publishState() {
        state.value = DotMenuData(enabled, false, null, emptyList())
    }
    fun setEnabled(value: Boolean) {
        enabled = value
        state.value = DotMenuData(enabled, false, null, emptyList())
    }
}
