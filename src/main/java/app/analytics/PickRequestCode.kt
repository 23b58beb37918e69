/*
 * Lists the request codes used when starting activities for results; fromCode maps an integer back
 * to its constant by ordinal.
 */
package app.analytics

enum class PickRequestCode {
    PICK_MEDIA,
    PICK_CAMERA,
    PICK_VIDEO,
    PICK_MEDIA_VIDEO,
    PICK_GIPHY,
    BUY_STICKER_REQUEST_CODE,
    JUST_CREATED_NEW_POST,
    GOOGLE_SIGN_IN,
    SUBSCRIPTION_PAGE_REQUEST,
    SHARE_CHOOSER_REQUEST,
    POST_UPDATED,
    MEDIAPICKERFRAGMENT_PHOTO_CAMERA,
    MEDIAPICKERFRAGMENT_VIDEO_CAMERA,
    MEDIAPICKERFRAGMENT_PHOTO_GALLERY,
    MEDIAPICKERFRAGMENT_MULTIPLE_PHOTO_GALLERY,
    MEDIAPICKERFRAGMENT_VIDEO_GALLERY,
    ACCESS_PDF_REQUEST,
    DOWNLOAD_PDF_REQUEST,
    CHANGE_AVATAR,
    COARSE_LOCATION,
    WEBVIEW_FILE_LOAD,
    REQUEST_MEDIA_LOCATION_PERMISSION,
    STREAM_REQUEST,
    STREAM_REQUEST_CANCEL,
    PROFILE_CHANGED,
    GROUP_INFO,
    SELECT_GROUP;

    companion object {
        // request codes are the enum ordinals
        private val requestCodesByOrdinal: Map<Int, PickRequestCode> = values().associateBy { it.ordinal }

        /**
         * Returns null for any code outside 0 to 26.
         */
        fun fromCode(requestCode: Int): PickRequestCode? {
            return requestCodesByOrdinal[requestCode]
        }
    }
}
