/*
 * Starts the system camera, the video recorder and content pickers. Every launching method uses
 * startActivityForResult with a PickRequestCode ordinal as its request code, so results come back
 * to the activity's onActivityResult. Capture requests first build a target path with
 * createMediaFile, store it in capturedMediaPath and pass it to the capturing app as an output Uri
 * with permissions granted. Pick requests only describe the wanted MIME types and leave the
 * returned Uris to the caller.
 */
package app.events

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

import app.mobile.common.shared.core.util.logging.Logger

import app.analytics.PickRequestCode

class MediaIntentLauncher :MediaPickerBase(){

    /**
     * Set just before a capture is launched, so the result handler can find the file the capturing
     * app wrote; a launch that doesn't happen leaves the previous value in place.
     */
    var capturedMediaPath: String? = null

    override fun launchImageCapture(activity: Activity) {
        val camera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // When no app handles the intent, the method returns without launching anything.
        if (camera.resolveActivity(activity.packageManager) != null) {

            // Nothing is launched when the media directory can't be created.
            val photoFile = createMediaFile(false, activity) ?: return

            capturedMediaPath = photoFile.toString()

            // Round about way to get the app's package name
            val packageName = activity.applicationContext.packageName
            val photoURI =
                FileProvider.getUriForFile(activity, "$packageName.provider", photoFile)

            // Must grant permissions like so
            val imagePickerLauncher = ImagePickerLauncher()
            // The grant is made through ImagePickerLauncher before the output extra is attached
            // and the camera is started.
            imagePickerLauncher.grantUriPermissions(activity, camera, photoURI)

            camera.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)

            activity.startActivityForResult(camera, PickRequestCode.PICK_CAMERA.ordinal)
        }
    }

    override fun pickImage(activity: FragmentActivity) {
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        // pickImage and pickMultipleImages share PICK_MEDIA.ordinal and differ only in
        // EXTRA_ALLOW_MULTIPLE, so the result handler sees both under the same code.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
        activity.startActivityForResult(intent, PickRequestCode.PICK_MEDIA.ordinal)
    }

    override fun pickVideo(activity: FragmentActivity) {
        val intent = Intent()
        intent.type = "video/*"
        intent.action = Intent.ACTION_GET_CONTENT
        activity.startActivityForResult(
            Intent.createChooser(intent, "Select Video"), PickRequestCode.PICK_MEDIA_VIDEO.ordinal
        )
    }

    /**
     * Nothing is cleared here, and capturedMediaPath keeps its value.
     */
    override fun reset(activity: FragmentActivity) {

    }

    fun createMediaFile(isVideo: Boolean, context: Context): File? {
        // Files go under the app's external files Pictures directory, in a Disciple subfolder.
        val mediaStorageDir = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Disciple")
        // create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Logger.log("MyCameraApp", "failed to create directory")
                return null
            }
        }
        // create a media file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // Only a path is returned and the file itself is not created. Names are IMG_ plus the
        // yyyyMMdd_HHmmss timestamp and .jpg, or VID_ with .mp4, so two captures in the same
        // second get the same path.
        val fileName: String = if (isVideo) File.separator + "VID_" + timeStamp + ".mp4" else File.separator + "IMG_" + timeStamp + ".jpg"
        return File("${mediaStorageDir.path}$fileName")
    }

    override fun pickAvatarImage(activity: FragmentActivity) {
        val intent = Intent()
        intent.type = "*/*"

        val mimetypes = arrayOf(
            "image/x-ms-bmp",
            "image/gif",
            "image/jpeg",
            "image/png",
            "image/webp",
            "image/bmp"
        )
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes)

        intent.action = Intent.ACTION_GET_CONTENT

        activity.startActivityForResult(
            Intent.createChooser(intent, "Select Picture"), PickRequestCode.CHANGE_AVATAR.ordinal
        )
    }

    override fun pickMultipleImages(activity: FragmentActivity) {
        val chooseMedia = Intent()
        chooseMedia.type = "image/*"
        chooseMedia.action = Intent.ACTION_GET_CONTENT
        chooseMedia.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        activity.startActivityForResult(chooseMedia, PickRequestCode.PICK_MEDIA.ordinal)
    }

    override fun recordVideo(activity: Activity) {
        val recordVideo = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        if (recordVideo.resolveActivity(activity.packageManager) != null) {

            val videoFile = createMediaFile(true, activity) ?: return

            capturedMediaPath = videoFile.toString()

            val videoURI: Uri

            videoURI = if (Build.VERSION.SDK_INT == 23) {
                // On API 23 a plain file Uri is passed instead of a FileProvider Uri
                Uri.parse("file://$videoFile")
            } else {
                // Round about way to get the app's package name
                val packageName = activity.applicationContext.packageName
                FileProvider.getUriForFile(activity, "$packageName.provider", videoFile)
            }

            recordVideo.putExtra(MediaStore.EXTRA_OUTPUT, videoURI)
            // An EXTRA_VIDEO_QUALITY of 1 asks for high quality, while 0 would ask for low.
            recordVideo.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)

            // For extra sanity we also set the permissions to this video
            val imagePickerLauncher = ImagePickerLauncher()
            imagePickerLauncher.grantUriPermissions(activity, recordVideo, videoURI)

            // These flags apply to whichever app receives the intent, on top of the grants made
            // through ImagePickerLauncher.
            recordVideo.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            recordVideo.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

            activity.startActivityForResult(recordVideo, PickRequestCode.PICK_VIDEO.ordinal)
        }
    }
}
