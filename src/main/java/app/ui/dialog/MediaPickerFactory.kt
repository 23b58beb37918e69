/*
 * Activity extension that turns the chosen MediaSource values into options, in EnumSet's
 * declaration order, and returns the themed picker dialog.
 */
package app.ui.dialog

import android.app.Activity
import android.app.Dialog
import app.events.ImagePickerLauncher
import app.theme.ColorUtils
import java.util.EnumSet

fun Activity.createMediaPickerDialog(items: EnumSet<MediaSource>): Dialog {
	val theme = ColorUtils.getCustomTheme(this)
	val activityLauncher = ImagePickerLauncher()
	val mediaPickerDialog = MediaPickerDialog(this, theme, activityLauncher)

	val optionFactory = MediaOption.MediaOptionFactory(this)
	val options = items.map { optionFactory.createOption(it) }

	return mediaPickerDialog.createDialog(options)
}
