package uk.co.valroro.disciple.core.repository.posts.model.value

import app.mobile.client.core.base.common.stream.CompressedBitmapStream

/**
 * The bytes are read from the file at path or, when path is null, made by generator at upload
 * time. Width and height are in pixels when known.
 */
data class UploadMediaFile(
    val type: UploadMediaFileType,
    val path: String?,
    val name: String,
    val generator: (() -> CompressedBitmapStream)?,
    val width: Int?,
    val height: Int?
)

/**
 * True when a file's bytes are only made at upload time, so the server may not have its media
 * ready when the upload call returns.
 */
fun hasLazyMedia(files: List<UploadMediaFile>): Boolean = files.any { it.path == null }
