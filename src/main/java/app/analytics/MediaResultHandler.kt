/*
 * Routes a finished activity result to a MediaPickResultListener. handleActivityResult wraps the
 * activity in a CachedUriProvider and passes everything to dispatchResult. dispatchResult drops
 * any result that is not RESULT_OK, turns the request code into a PickRequestCode and calls the
 * listener method for that kind of pick. Gallery picks pass the data string through the provider
 * to get a cached URI first. GIF picks read a GifResult extra, and camera and video picks carry no
 * data.
 */
package app.analytics

import android.app.Activity
import android.content.Intent
import app.events.CachedUriProvider
import app.events.UriProvider
import app.feature.addcomment.MediaPickResultListener
import app.picker.result.ActivityResultRouter
import uk.co.valroro.disciple.core.repository.giphy.model.GifResult

internal class MediaResultHandler : ActivityResultRouter {

    fun handleActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        activity: Activity,
        resultListener: MediaPickResultListener?
    ) {
        // Each call builds a new CachedUriProvider bound to the given activity.
        dispatchResult(requestCode, resultCode, data, CachedUriProvider(activity), resultListener)
    }

    override fun dispatchResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        cachedUriProvider: UriProvider,
        resultListener: MediaPickResultListener?
    ) {
        if (resultCode != Activity.RESULT_OK) {
            // stop processing if result code is not ok
            return
        }

        when (PickRequestCode.fromCode(requestCode) ?: return) {
            PickRequestCode.PICK_MEDIA -> {
                val dataString = data?.dataString ?: return
                resultListener?.onMediaPicked(cachedUriProvider.getCachedUri(dataString)?.toString() ?: "")
            }
            PickRequestCode.PICK_CAMERA -> {
                resultListener?.onCameraPicked()
            }
            PickRequestCode.PICK_VIDEO -> {
                resultListener?.onVideoPicked()
            }
            PickRequestCode.PICK_MEDIA_VIDEO -> {
                val dataString = data?.dataString ?: return
                // A missing cached URI reaches the listener as an empty string.
                resultListener?.onMediaVideoPicked(cachedUriProvider.getCachedUri(dataString)?.toString() ?: "")
            }
            PickRequestCode.PICK_GIPHY -> {
                val gifResult =
                    data?.getParcelableExtra<GifResult>("GIPHY_PARCELABLE") ?: return

                resultListener?.onGiphyPicked(gifResult)
            }
            else -> {
                // do nothing
            }
        }
    }
}
