package app.ui.dialog

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import app.analytics.MediaResultHandler
import app.analytics.PickRequestCode
import app.events.CachedUriProvider
import app.events.ImagePickerLauncher
import app.events.MediaIntentLauncher
import app.feature.addcomment.MediaPickResultListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.co.valroro.disciple.core.repository.giphy.model.GifResult

@RunWith(RobolectricTestRunner::class)
class MediaPickerDialogTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val heard = mutableListOf<String>()
    private val listener = object : MediaPickResultListener {
        override fun onMediaPicked(uri: String) { heard += "media $uri" }
        override fun onCameraPicked() { heard += "camera" }
        override fun onVideoPicked() { heard += "video" }
        override fun onMediaVideoPicked(uri: String) { heard += "media video $uri" }
        override fun onGiphyPicked(gif: GifResult) { heard += "gif" }
    }

    @Test
    fun aCameraShotIsHandedOnAndACancelledPickIsNot() {
        val handler = MediaResultHandler()
        handler.dispatchResult(PickRequestCode.PICK_CAMERA.ordinal, Activity.RESULT_OK, null, CachedUriProvider(activity), listener)
        handler.dispatchResult(PickRequestCode.PICK_MEDIA.ordinal, Activity.RESULT_CANCELED, Intent().setData(Uri.parse("content://media/1")), CachedUriProvider(activity), listener)
        handler.handleActivityResult(PickRequestCode.PICK_VIDEO.ordinal, Activity.RESULT_OK, null, activity, listener)
        assertEquals(listOf("camera", "video"), heard)
    }

    @Test
    fun theCameraStartsOnlyWhenAnAppTakesItAndItsFolderCanBeMade() {
        shadowOf(activity.application).checkActivities(true)
        val launcher = MediaIntentLauncher()
        launcher.launchImageCapture(activity)

        listOf(MediaStore.ACTION_IMAGE_CAPTURE, MediaStore.ACTION_VIDEO_CAPTURE).forEach {
            shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(it), ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera"; name = "Camera" } })
        }
        // The pictures folder is a file, so the media folder can't be made in it.
        activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.run { deleteRecursively(); createNewFile() }
        launcher.launchImageCapture(activity)
        launcher.recordVideo(activity)
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertNull(launcher.capturedMediaPath)
    }

    @Test
    fun aPickWaitsForItsPermissionsAndStartsOnlyOnceGranted() {
        val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val code = PickRequestCode.MEDIAPICKERFRAGMENT_VIDEO_GALLERY.ordinal
        val launcher = ImagePickerLauncher()

        launcher.launchWithPermissions(activity, permissions.toList(), PickRequestCode.MEDIAPICKERFRAGMENT_VIDEO_GALLERY)
        assertEquals(code, shadowOf(activity).nextStartedActivityForResult.requestCode)
        launcher.handlePermissionResult(null, activity, code, permissions, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED))
        assertNull(shadowOf(activity).nextStartedActivityForResult)

        launcher.handlePermissionResult(null, activity, code, permissions, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        assertEquals(PickRequestCode.PICK_MEDIA_VIDEO.ordinal, shadowOf(activity).nextStartedActivityForResult.requestCode)
    }
}
