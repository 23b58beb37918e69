/*
 * Lists seven picker sources as plain constants with no data or behaviour.
 */
package app.postmedia.picker

enum class PickerSource {
    SELECT_GROUP, PICK_GIPHY, PICK_MEDIA, PICK_VIDEO, PICK_MEDIA_VIDEO, PICK_CAMERA, STREAM_REQUEST
}
