/*
 * MediaOptionFactory turns each of these values into one picker entry.
 */
package app.ui.dialog

enum class MediaSource {
	TAKE_PHOTO,
	TAKE_VIDEO,
	GALLERY_PHOTO,
	GALLERY_PHOTOS,
	GALLERY_VIDEOS
}
