/*
 * Static setters that write analytics, the posts cache and the playback state into fields of a
 * VideoPlayerFragment2. Each one assigns a single field by reference, so the calls are independent
 * and order-free.
 */
package app.video.inject;

import app.analytics.events.AnalyticsEvents;
import app.media.playback.MediaPlaybackState;
import uk.co.valroro.disciple.core.repository.posts.cache.PostsV2Cache;

import uk.co.valroro.domain.video.VideoPlayerFragment2;

/**
 * Field injectors for VideoPlayerFragment2.
 */
public final class VideoPlayerFragmentInjector implements g.a<VideoPlayerFragment2> {
    public static void setAnalyticsEvents(VideoPlayerFragment2 videoPlayerFragment, AnalyticsEvents analyticsEvents) {
        videoPlayerFragment.analyticsEvents = analyticsEvents;
    }

    public static void setPostsV2Cache(VideoPlayerFragment2 videoPlayerFragment, PostsV2Cache postsV2Cache) {
        videoPlayerFragment.postsV2Cache = postsV2Cache;
    }

    /**
     * The state is stored in the field named mediaState. MediaViewActivity2 keeps the same type
     * under playbackState.
     */
    public static void setMediaState(VideoPlayerFragment2 videoPlayerFragment, MediaPlaybackState mediaState) {
        videoPlayerFragment.mediaState = mediaState;
    }
}
