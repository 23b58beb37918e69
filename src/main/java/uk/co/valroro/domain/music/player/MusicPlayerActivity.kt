/*
 * An activity whose only code builds its start arguments: an album, a track and two flags.
 */
package uk.co.valroro.domain.music.player

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import uk.co.valroro.disciple.core.repository.music.model.entity.MusicAlbum
import uk.co.valroro.disciple.core.repository.music.model.entity.MusicAlbumTrack

/** The music player. */
class MusicPlayerActivity : FragmentActivity() {
    companion object {
        /**
         * album and track may each be null; bundleOf stores a null value under its key rather than
         * skipping it.
         */
        fun createArguments(album: MusicAlbum?, track: MusicAlbumTrack?, isPreview: Boolean, autoPlay: Boolean) =
            bundleOf("ARG_ALBUM" to album, "ARG_TRACK" to track, "ARG_IS_PREVIEW" to isPreview, "ARG_AUTO_PLAY" to autoPlay)
    }
}
