/*
 * A fragment that declares six lateinit dependencies and has no behaviour of its own.
 */
package uk.co.valroro.domain.player

import androidx.fragment.app.Fragment
import app.core.platform.common.filter.FilterItem
import app.posts.PostDraftStore
import app.haptics.Haptics
import app.image.ImageLoader
import app.media.playback.MediaPlaybackState
import app.mobile.common.layers.domain.services.settings.LocalDataStorage

/**
 * Nothing here assigns these fields; reading one before it is set throws.
 */
class ExoPlayerVODFragment2 : Fragment() {
    lateinit var haptics: Haptics
    lateinit var localDataStorage: LocalDataStorage
    lateinit var filterItem: FilterItem
    lateinit var postDraftStore: PostDraftStore
    lateinit var imageLoader: ImageLoader
    lateinit var mediaPlaybackState: MediaPlaybackState
}
