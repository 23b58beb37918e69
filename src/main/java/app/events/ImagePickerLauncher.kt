package app.events

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.analytics.PickRequestCode

/**
 * Starts a media pick once its permissions are granted: at once when they are, else after the
 * user grants them, the request coming back under the pick's request code.
 */
class ImagePickerLauncher {

    fun launchWithPermissions(activity: Activity, permissions: List<String>, requestCode: PickRequestCode) {
        val missing = permissions.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) {
            launch(MediaIntentLauncher(), activity, requestCode)
        } else {
            ActivityCompat.requestPermissions(activity, missing.toTypedArray(), requestCode.ordinal)
        }
    }

    /** Starts the pick that asked for the permissions when all of them were granted. */
    fun handlePermissionResult(picker: Any?, activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val code = PickRequestCode.fromCode(requestCode) ?: return
        if (permissions.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            launch(picker as? MediaPickerBase ?: MediaIntentLauncher(), activity, code)
        }
    }

    /** Lets every app that can handle the intent read and write the uri. */
    fun grantUriPermissions(activity: Activity, intent: Intent, uri: Uri) {
        activity.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).forEach {
            activity.grantUriPermission(it.activityInfo.packageName, uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
    }

    private fun launch(picker: MediaPickerBase, activity: Activity, requestCode: PickRequestCode) {
        val fragmentActivity = activity as? FragmentActivity
        when (requestCode) {
            PickRequestCode.MEDIAPICKERFRAGMENT_PHOTO_CAMERA -> picker.launchImageCapture(activity)
            PickRequestCode.MEDIAPICKERFRAGMENT_VIDEO_CAMERA -> picker.recordVideo(activity)
            PickRequestCode.MEDIAPICKERFRAGMENT_PHOTO_GALLERY -> fragmentActivity?.let(picker::pickImage)
            PickRequestCode.MEDIAPICKERFRAGMENT_MULTIPLE_PHOTO_GALLERY -> fragmentActivity?.let(picker::pickMultipleImages)
            PickRequestCode.MEDIAPICKERFRAGMENT_VIDEO_GALLERY -> fragmentActivity?.let(picker::pickVideo)
            PickRequestCode.CHANGE_AVATAR -> fragmentActivity?.let(picker::pickAvatarImage)
            else -> Unit
        }
    }
}
