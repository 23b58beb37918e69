package app.picker.result

import android.content.Intent
import app.events.UriProvider
import app.feature.addcomment.MediaPickResultListener

/** Hands the result of a media pick, by its request code, to the listener. */
interface ActivityResultRouter {
    fun dispatchResult(requestCode: Int, resultCode: Int, data: Intent?, cachedUriProvider: UriProvider, resultListener: MediaPickResultListener?)
}
