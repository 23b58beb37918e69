/*
 * A single static setter that stores a MediaPlaybackState in the activity's public playbackState
 * field, replacing any earlier value without a null check.
 */
package app.video.inject;

import app.media.playback.MediaPlaybackState;

import uk.co.valroro.domain.video.MediaViewActivity2;

/**
 * Field injectors for MediaViewActivity2.
 */
public final class MediaViewActivityInjector implements g.a<MediaViewActivity2> {
    public static void setPlaybackState(MediaViewActivity2 mediaViewActivity2, MediaPlaybackState playbackState) {
        mediaViewActivity2.playbackState = playbackState;
    }
}
