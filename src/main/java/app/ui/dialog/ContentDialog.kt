package app.ui.dialog

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.view.View

/** A dialog showing content under title, with a button labelled yesButton that closes it, if given. */
fun Activity.createContentDialog(title: String, content: View, yesButton: String? = null): Dialog =
    AlertDialog.Builder(this)
        .setTitle(title)
        .setView(content)
        .apply { yesButton?.let { setPositiveButton(it, null) } }
        .create()
