package uk.co.valroro.domain.upload

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.analytics.PickRequestCode
import app.events.FileNameResolver
import app.events.ImagePickerLauncher
import uk.co.valroro.navigation.ImagePickerCallback

/** Picks a new avatar and reads the picked image as a bitmap of at most MAX_SIDE pixels a side. */
class AvatarUploadHelper(private val activity: Activity) {

    /** A pick through the system's document picker needs no permission, so it goes ahead at once. */
    fun pick(launcher: ImagePickerLauncher, callback: ImagePickerCallback) = callback.onSuccess()

    /** Hands a picked avatar and its file name to [onResult]; [square] crops it to its middle square first. */
    fun handleResult(requestCode: Int, resultCode: Int, data: Intent?, square: Boolean, onResult: (Bitmap, String) -> Unit) {
        val uri = data?.data
        if (uri == null || resultCode != Activity.RESULT_OK || requestCode != PickRequestCode.CHANGE_AVATAR.ordinal) return
        val picked = activity.contentResolver.openInputStream(uri)?.use(BitmapFactory::decodeStream) ?: return
        val side = minOf(picked.width, picked.height)
        val image = if (square) Bitmap.createBitmap(picked, (picked.width - side) / 2, (picked.height - side) / 2, side, side) else picked
        val scale = minOf(1f, MAX_SIDE.toFloat() / maxOf(image.width, image.height))
        val scaled = Bitmap.createScaledBitmap(image, (image.width * scale).toInt(), (image.height * scale).toInt(), true)
        onResult(scaled, FileNameResolver.getFileName(activity.contentResolver, uri))
    }

    private companion object {
        const val MAX_SIDE = 1024
    }
}
