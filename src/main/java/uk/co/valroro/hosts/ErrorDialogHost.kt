package uk.co.valroro.hosts

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar

/** An activity that shows short messages for the screens it holds. */
interface ErrorDialogHost {

    /** Shows [message] at the bottom of [view] in the given colours. */
    fun show(view: View, message: String, textColor: Int, backgroundColor: Int) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).apply {
            this.view.setBackgroundColor(backgroundColor)
            this.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.setTextColor(textColor)
        }.show()
    }

    companion object {
        /** The host of [fragment]: its activity, if that is one. */
        fun hostOf(fragment: Fragment): ErrorDialogHost? = fragment.activity as? ErrorDialogHost
    }
}
