package app.feature.addcomment

import uk.co.valroro.disciple.core.repository.giphy.model.GifResult

/** Hears what the user picked: uris are those of the picked file's copy in the cache. */
interface MediaPickResultListener {
    fun onMediaPicked(uri: String)

    /** The camera wrote the photo to the capture path. */
    fun onCameraPicked()

    /** The camera wrote the video to the capture path. */
    fun onVideoPicked()

    fun onMediaVideoPicked(uri: String)

    fun onGiphyPicked(gif: GifResult)
}
