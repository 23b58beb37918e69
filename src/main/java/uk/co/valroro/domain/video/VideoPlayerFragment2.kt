/*
 * Declares a video fragment whose dependencies are assigned after construction, with a helper that
 * packs its launch arguments into a Bundle.
 */
package uk.co.valroro.domain.video

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.analytics.events.AnalyticsEvents
import app.media.playback.MediaPlaybackState
import uk.co.valroro.disciple.core.repository.posts.cache.PostsV2Cache

/** Plays a video. */
class VideoPlayerFragment2 : Fragment() {
    /**
     * Reading any of these lateinit fields before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var analyticsEvents: AnalyticsEvents
    lateinit var postsV2Cache: PostsV2Cache
    lateinit var mediaState: MediaPlaybackState

    companion object {
        /**
         * Each parameter goes under its own ARG_ key.
         */
        fun createArguments(videoId: Long, ignoreVideoPositionMap: Boolean, archiveId: Long, isFromMainNav: Boolean, loadFullScreen: Boolean) =
            bundleOf(
                "ARG_VIDEO_ID" to videoId, "ARG_IGNORE_VIDEO_POSITION" to ignoreVideoPositionMap, "ARG_ARCHIVE_ID" to archiveId,
                "ARG_FROM_MAIN_NAV" to isFromMainNav, "ARG_LOAD_FULL_SCREEN" to loadFullScreen
            )
    }
}
