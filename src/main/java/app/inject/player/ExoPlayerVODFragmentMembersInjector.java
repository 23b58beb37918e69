package app.inject.player;

import app.posts.PostDraftStore;
import app.media.playback.MediaPlaybackState;
import app.core.platform.common.filter.FilterItem;
import app.mobile.common.layers.domain.services.settings.LocalDataStorage;
import app.haptics.Haptics;

import app.image.ImageLoader;

import uk.co.valroro.domain.player.ExoPlayerVODFragment2;

/**
 * Each method writes one fragment field, and the body names which one. For example,
 * injectAnalytics sets filterItem and injectPlaybackListener sets localDataStorage.
 */
public final class ExoPlayerVODFragmentMembersInjector implements g.a<ExoPlayerVODFragment2> {

    /**
     * No null check: a null argument leaves haptics null until it is written again.
     */
    public static void injectPlayerConfig(ExoPlayerVODFragment2 instance,
                                         Haptics playerConfigHaptics) {
        instance.haptics =
                playerConfigHaptics;
    }

    public static void injectPlaybackListener(ExoPlayerVODFragment2 instance,
                                               LocalDataStorage playbackListenerLocalDataStorage) {
        instance.localDataStorage =
                playbackListenerLocalDataStorage;
    }

    public static void injectAnalytics(ExoPlayerVODFragment2 instance,
                                               FilterItem filterItemFilterItem) {
        instance.filterItem =
                filterItemFilterItem;
    }


    public static void injectVideoPresenter(ExoPlayerVODFragment2 instance,
                                                  PostDraftStore postDraftStore) {
        instance.postDraftStore = postDraftStore;
    }


    public static void injectImageLoader(ExoPlayerVODFragment2 instance,
                                                  ImageLoader imageLoader) {
        instance.imageLoader = imageLoader;
    }


    public static void injectVideoRepository(ExoPlayerVODFragment2 instance,
                                                  MediaPlaybackState mediaPlaybackStateMediaPlaybackState) {
        instance.mediaPlaybackState = mediaPlaybackStateMediaPlaybackState;
    }
}
