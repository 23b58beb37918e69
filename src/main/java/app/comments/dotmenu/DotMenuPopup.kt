/*
 * Shows menu entries in a dropdown popup beside an anchor view. Each visible entry is inflated,
 * labelled and wired to the callback, then the filled layout is measured to set the window width.
 * A click calls the listener, then dismisses the popup.
 */
package app.comments.dotmenu

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import kotlinx.android.synthetic.main.widget_three_dots_popup.view.pop_wrapper
import kotlinx.android.synthetic.main.widget_three_dots_popup_item.view.label
import org.jetbrains.anko.layoutInflater
import org.jetbrains.anko.onClick
import uk.co.valroro.bildetbandendgb.R

class DotMenuPopup {
    fun show(anchor: View, dotMenuItems: List<DotMenuItem>, listener: (DotMenuItem) -> Unit) {
        showPopup(anchor, dotMenuItems, listener)
    }

    private fun showPopup(anchor: View, dotMenuItems: List<DotMenuItem>, listener: (DotMenuItem) -> Unit) {
        val layout = anchor.context.layoutInflater
                .inflate(R.layout.widget_three_dots_popup, null)

        // Still null while clicks are wired; assigned before the window shows.
        var popup: PopupWindow? = null

        dotMenuItems.forEach { item ->
            val itemView = anchor.context.layoutInflater
                                .inflate(R.layout.widget_three_dots_popup_item, null)
            val text = itemView.label
            // Block entries show item.message, blank when null; others use the action's resource.
            when (item.id) {
                DotMenuAction.BLOCK_POST_NOTIFICATIONS -> item.message
                else -> anchor.context.getString(item.id.textRes)
            }.also { text.text = it }
            itemView.onClick {
                listener(item)
                popup?.dismiss()
            }
            itemView.isEnabled = item.enabled
            if (item.visible) {
                layout.pop_wrapper.addView(itemView)
            }
        }
        // An unconstrained measure gives the layout's natural width for the window.
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val width  = layout.measuredWidth

        popup =  PopupWindow(layout, width, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            .apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                elevation = 20f
                // Offset by minus its width, the popup's right edge meets the anchor's left edge.
                showAsDropDown(anchor, -layout.measuredWidth, 0)
            }
    }
}
