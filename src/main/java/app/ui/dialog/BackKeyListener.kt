/*
 * Consumes back-key events other than ACTION_DOWN, such as the release, so default back handling
 * skips them; all other events pass.
 */
package app.ui.dialog

import android.content.DialogInterface
import android.view.KeyEvent

object BackKeyListener : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action != KeyEvent.ACTION_DOWN) {
                return true
            }
        }
        return false
    }

}
