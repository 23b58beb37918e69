/*
 * Kinds of media file an upload can carry: image or video.
 */
package uk.co.valroro.disciple.core.repository.posts.model.value

enum class UploadMediaFileType {
    IMAGE,
    VIDEO
}
