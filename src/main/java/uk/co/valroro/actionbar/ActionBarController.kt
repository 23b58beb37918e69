/*
 * Looks up the toolbar views by id on each call, so a layout without them is skipped instead of
 * failing. applySettings sets visibility, title and icon, then wires the icon back through attach
 * when the toolbar is found.
 */
package uk.co.valroro.actionbar

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.Toolbar
import uk.co.valroro.bildetbandendgb.R

/** Configures the toolbar of an activity's layout (R.id.tb inside R.id.actionbar_layout). */
class ActionBarController {

    /** Makes the toolbar's left icon go back. */
    fun attach(activity: Activity) {
        activity.findViewById<Toolbar?>(R.id.tb)?.setNavigationOnClickListener { activity.onBackPressed() }
    }

    fun applySettings(activity: Activity, settings: ActionBarSettings) {
        activity.findViewById<View?>(R.id.actionbar_layout)?.visibility = if (settings.showActionBar) View.VISIBLE else View.GONE
        val toolbar = activity.findViewById<Toolbar?>(R.id.tb) ?: return
        // A null title is shown as empty, so the previous screen's title is not left in place.
        toolbar.title = settings.title ?: ""
        toolbar.navigationIcon = when (settings.leftIconMode) {
            LeftIconMode.BACK -> toolbar.context.getDrawable(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            LeftIconMode.CLOSE -> toolbar.context.getDrawable(androidx.appcompat.R.drawable.abc_ic_clear_material)
            // NONE removes the icon, though attach still sets the click listener.
            LeftIconMode.NONE -> null
        }
        attach(activity)
    }
}
