/*
 * Wires six dependencies into an ExoPlayerVODFragment2: haptics, local data storage, a filter
 * item, a post draft store, an image loader and a media playback state. Each static method is
 * independent of the others and keeps no state of its own. It overwrites its field with whatever
 * is passed, null included, so the order of calls does not matter.
 */
package app.inject.player;

import app.posts.PostDraftStore;
import app.media.playback.MediaPlaybackState;
import app.core.platform.common.filter.FilterItem;
import app.mobile.common.layers.domain.services.settings.LocalDataStorage;
import app.haptics.Haptics;

import app.image.ImageLoader;

import uk.co.valroro.domain.player.ExoPlayerVODFragment2;

/**
 * Each method writes the one fragment field it is named after.
 */
public final class ExoPlayerVODFragmentMembersInjector implements g.a<ExoPlayerVODFragment2> {

    public static void injectHaptics(ExoPlayerVODFragment2 instance,
                                         Haptics haptics) {
        instance.haptics =
                haptics;
    }

    public static void injectLocalDataStorage(ExoPlayerVODFragment2 instance,
                                               LocalDataStorage localDataStorage) {
        instance.localDataStorage =
                localDataStorage;
    }

    /**
     * Stores one FilterItem object rather than a collection, so the fragment holds a single filter
     * per call.
     */
    public static void injectFilterItem(ExoPlayerVODFragment2 instance,
                                               FilterItem filterItem) {
        instance.filterItem =
                filterItem;
    }


    public static void injectPostDraftStore(ExoPlayerVODFragment2 instance,
                                                  PostDraftStore postDraftStore) {
        instance.postDraftStore = postDraftStore;
    }


    public static void injectImageLoader(ExoPlayerVODFragment2 instance,
                                                  ImageLoader imageLoader) {
        instance.imageLoader = imageLoader;
    }


    /**
     * Stores the passed reference, so the fragment and the caller share the same
     * MediaPlaybackState object.
     */
    public static void injectMediaPlaybackState(ExoPlayerVODFragment2 instance,
                                                  MediaPlaybackState mediaPlaybackState) {
        instance.mediaPlaybackState = mediaPlaybackState;
    }
}
