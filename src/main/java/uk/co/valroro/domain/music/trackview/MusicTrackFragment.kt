/*
 * A fragment whose only code builds its start arguments from one album.
 */
package uk.co.valroro.domain.music.trackview

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import uk.co.valroro.disciple.core.repository.music.model.entity.MusicAlbum

/** The tracks of an album. */
class MusicTrackFragment : Fragment() {
    companion object {
        /**
         * The album is the bundle's only entry.
         */
        fun createArguments(album: MusicAlbum) = bundleOf("ARG_ALBUM" to album)
    }
}
