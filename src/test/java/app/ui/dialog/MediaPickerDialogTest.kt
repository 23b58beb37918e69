package app.ui.dialog

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import app.analytics.MediaResultHandler
import app.analytics.PickRequestCode
import app.events.CachedUriProvider
import app.events.ImagePickerLauncher
import app.feature.addcomment.MediaPickResultListener
import java.io.File
import java.util.EnumSet
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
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
    fun aPickedPhotoReachesTheListenerAsACopyInTheCache() {
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val dialog = activity.createMediaPickerDialog(EnumSet.allOf(MediaSource::class.java)).apply { show() }
        val list = shadowOf(ShadowAlertDialog.getLatestDialog() as AlertDialog).view as ListView
        val options = (0 until list.count).map { list.getItemAtPosition(it).toString() }
        assertEquals(listOf("Take a photo", "Record a video", "Choose a photo", "Choose a photo", "Choose a video"), options)

        list.performItemClick(null, 2, 2)

        assertFalse(dialog.isShowing)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PickRequestCode.PICK_MEDIA.ordinal to Intent.ACTION_GET_CONTENT, started.requestCode to started.intent.action)
        val photo = File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Disciple/photo.jpg")
        photo.parentFile!!.mkdirs()
        photo.writeBytes(byteArrayOf(7, 8, 9))
        val picked = Intent().setData(FileProvider.getUriForFile(activity, "${activity.packageName}.provider", photo))

        val handler = MediaResultHandler()
        handler.dispatchResult(started.requestCode, Activity.RESULT_OK, picked, CachedUriProvider(activity), listener)
        handler.dispatchResult(PickRequestCode.PICK_CAMERA.ordinal, Activity.RESULT_OK, null, CachedUriProvider(activity), listener)
        handler.dispatchResult(PickRequestCode.PICK_MEDIA.ordinal, Activity.RESULT_CANCELED, picked, CachedUriProvider(activity), listener)

        val copy = File(activity.cacheDir, "photo.jpg")
        assertEquals(listOf("media ${Uri.fromFile(copy)}", "camera"), heard)
        assertArrayEquals(byteArrayOf(7, 8, 9), copy.readBytes())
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
