/*
 * Declares a media activity that holds a playback state, with a helper that packs its launch
 * arguments into a Bundle.
 */
package uk.co.valroro.domain.video

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.media.playback.MediaPlaybackState
import uk.co.valroro.disciple.core.service.subscription.dto.OwnedProductsDto

/** A post's media, one item at a time. */
class MediaViewActivity2 : FragmentActivity() {
    lateinit var playbackState: MediaPlaybackState

    companion object {
        /**
         * archiveItems is copied into an ArrayList because putParcelableArrayList requires one;
         * ownedProducts goes in as a Serializable.
         */
        fun createArguments(archiveItems: List<MediaItem>, ownedProducts: OwnedProductsDto, selectedPostId: Int) = Bundle().apply {
            putParcelableArrayList("ARG_ITEMS", ArrayList(archiveItems))
            putSerializable("ARG_OWNED_PRODUCTS", ownedProducts)
            putInt("ARG_SELECTED_POST_ID", selectedPostId)
        }
    }
}
