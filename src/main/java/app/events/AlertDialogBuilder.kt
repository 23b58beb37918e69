package app.events

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.config.ResourceIds
import app.ui.dialog.createDiscipleDialog
import uk.co.valroro.bildetbandendgb.R

/**
 * Builds, without showing it, a dialog that tells the user a message. The neutral button closes
 * it; fillWidth stretches it across the screen.
 */
class AlertDialogBuilder {

    @SuppressLint("InflateParams")
    fun build(context: Context, message: String, neutralVisible: Boolean, fillWidth: Boolean): Dialog {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_disciple_message, null)
        view.findViewById<TextView>(ResourceIds.messageLabel).text = message
        val dialog = context.createDiscipleDialog(content = view, cancelText = if (neutralVisible) context.getString(R.string.ok_button) else null)
        if (fillWidth) {
            dialog.setOnShowListener { dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) }
        }
        return dialog
    }
}
