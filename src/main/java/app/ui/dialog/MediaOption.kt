/*
 * Represents one entry of the media picker: its localized label, the permissions to request and
 * the request code to launch with. MediaOptionFactory maps each MediaSource to such an entry,
 * taking its labels from the given Context.
 */
package app.ui.dialog

import android.Manifest
import android.content.Context
import app.analytics.PickRequestCode
import uk.co.valroro.bildetbandendgb.R

data class MediaOption(
		private val localizedName: String,
		val permissionList: List<String>,
		val requestCode: PickRequestCode
) {
	/**
	 * ArrayAdapter shows each item's toString, so the list displays the localized name.
	 */
	override fun toString(): String {
		return localizedName
	}

	class MediaOptionFactory(private val context: Context) {
		/**
		 * The when covers all five MediaSource values. GALLERY_PHOTO and GALLERY_PHOTOS share a
		 * label and differ only in their request code.
		 */
		fun createOption(item: MediaSource): MediaOption {
			return when (item) {
				MediaSource.TAKE_PHOTO -> {
					MediaOption(
							context.getString(R.string.select_camera),
							cameraPermissions,
							PickRequestCode.MEDIAPICKERFRAGMENT_PHOTO_CAMERA
					)
				}

				MediaSource.TAKE_VIDEO -> {
					MediaOption(
							context.getString(R.string.select_video),
							cameraPermissions,
							PickRequestCode.MEDIAPICKERFRAGMENT_VIDEO_CAMERA
					)
				}

				MediaSource.GALLERY_PHOTO -> {
					MediaOption(
							context.getString(R.string.select_gallery_photo),
							galleryPermissions,
							PickRequestCode.MEDIAPICKERFRAGMENT_PHOTO_GALLERY
					)
				}

				MediaSource.GALLERY_PHOTOS -> {
					MediaOption(
							context.getString(R.string.select_gallery_photo),
							galleryPermissions,
							PickRequestCode.MEDIAPICKERFRAGMENT_MULTIPLE_PHOTO_GALLERY
					)
				}

				MediaSource.GALLERY_VIDEOS -> {
					MediaOption(
							context.getString(R.string.select_gallery_video),
							galleryPermissions,
							PickRequestCode.MEDIAPICKERFRAGMENT_VIDEO_GALLERY
					)
				}
			}
		}

		/**
		 * Camera options request storage access along with the camera permission, while gallery
		 * options request storage only.
		 */
		private val cameraPermissions: List<String> = listOf(
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA
		)

		private val galleryPermissions: List<String> = listOf(
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE
		)
	}
}
