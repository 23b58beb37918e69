package app.video.inject;

import app.analytics.events.AnalyticsEvents;
import app.media.playback.MediaPlaybackState;
import uk.co.valroro.disciple.core.repository.posts.cache.PostsV2Cache;

import uk.co.valroro.domain.video.VideoPlayerFragment2;

/**
 * Field injectors for VideoPlayerFragment2.
 */
public final class VideoPlayerFragmentInjector implements g.a<VideoPlayerFragment2> {
    /**
     * Fills analyticsEvents. Like every setter here, it writes a public field directly and stores
     * null unchanged.
     */
    public static void setPresenter(VideoPlayerFragment2 videoPlayerFragment, AnalyticsEvents presenter) {
        videoPlayerFragment.analyticsEvents = presenter;
    }

    /**
     * Fills postsV2Cache with the given PostsV2Cache.
     */
    public static void setPlayerConfig(VideoPlayerFragment2 videoPlayerFragment, PostsV2Cache playerConfig) {
        videoPlayerFragment.postsV2Cache = playerConfig;
    }

    public static void setMediaState(VideoPlayerFragment2 videoPlayerFragment, MediaPlaybackState mediaState) {
        videoPlayerFragment.mediaState = mediaState;
    }
}
