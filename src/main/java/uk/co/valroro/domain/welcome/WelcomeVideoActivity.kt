/*
 * Holds the video cache for the welcome video screen and builds its arguments from the URL, the
 * play mode and whether the video is a local resource.
 */
package uk.co.valroro.domain.welcome

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import app.feature.player.WelcomeVideoMode
import uk.co.valroro.disciple.core.repository.video.cache.VideoCache

/** The welcome screen with a video. */
class WelcomeVideoActivity : FragmentActivity() {
    lateinit var videoCache: VideoCache

    companion object {
        fun createArguments(url: String, mode: WelcomeVideoMode, isLocalResource: Boolean) =
            bundleOf("ARG_URL" to url, "ARG_MODE" to mode, "ARG_IS_LOCAL_RESOURCE" to isLocalResource)
    }
}
