/*
 * Builds a themed list dialog from MediaOption entries. Tapping an entry hands its permissions and
 * request code to ImagePickerLauncher, and the dialog is then dismissed.
 */
package app.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.widget.ArrayAdapter
import android.widget.ListView
import app.events.ImagePickerLauncher
import app.theme.ThemeColors
import uk.co.valroro.bildetbandendgb.R

internal class MediaPickerDialog(
		private val activity: Activity,
		private val customTheme: ThemeColors,
		private val permissionHelper: ImagePickerLauncher
) {
	/**
	 * Settable, so a caller can supply another ListView built from the same options.
	 */
	var listViewFactory: (List<MediaOption>) -> ListView = { listItems ->
		ListView(activity).apply {
			adapter = ArrayAdapter(activity, R.layout.dialog_simple_list_item, listItems)
		}
	}

	fun createDialog(models: List<MediaOption>): Dialog {
		val listView = listViewFactory(models)
		listView.divider = ColorDrawable(customTheme.getColor("post_text"))

		val dialog = activity.createContentDialog(
				activity.getString(R.string.media_select),
				listView,
				yesButton = null
		)

		listView.setOnItemClickListener { parent, _, position, _ ->
			(parent.getItemAtPosition(position) as? MediaOption)?.let {
				permissionHelper.launchWithPermissions(activity, it.permissionList, it.requestCode)
			}

			dialog.dismiss()
		}

		return dialog
	}
}
