/*
 * Builds four ordinal-indexed tables, one each for SocialNetwork, AppError.Kind, VideoFormat and
 * PlayerState. Each table gives the listed constants case numbers from 1 upward in the order they
 * are listed. Each array is sized to its enum's values() length, so it covers every constant, and
 * any constant not listed keeps 0.
 */
package app.inject.player;

import app.errors.AppError;

import uk.co.valroro.disciple.core.repository.video.model.value.VideoFormat;

/**
 * Switch case indices for the player's enums.
 */
public final class VideoSwitchMap {
    public static final int[] SOCIAL_NETWORK = new int[SocialNetwork.values().length];
    public static final int[] APP_ERROR_KIND;
    public static final int[] VIDEO_FORMAT;
    public static final int[] PLAYER_STATE;

    static {
        SOCIAL_NETWORK[SocialNetwork.FACEBOOK.ordinal()] = 1;
        SOCIAL_NETWORK[SocialNetwork.TWITTER.ordinal()] = 2;
        SOCIAL_NETWORK[SocialNetwork.ALL.ordinal()] = 3;
        // Error kinds run streamError 1, userConnectivity 2, ignore 3, generic 4 and unknown 5, so
        // APP_ERROR_KIND[generic.ordinal()] is 4.
        APP_ERROR_KIND = new int[AppError.Kind.values().length];
        APP_ERROR_KIND[AppError.Kind.streamError.ordinal()] = 1;
        APP_ERROR_KIND[AppError.Kind.userConnectivity.ordinal()] = 2;
        APP_ERROR_KIND[AppError.Kind.ignore.ordinal()] = 3;
        APP_ERROR_KIND[AppError.Kind.generic.ordinal()] = 4;
        APP_ERROR_KIND[AppError.Kind.unknown.ordinal()] = 5;
        VIDEO_FORMAT = new int[VideoFormat.values().length];
        VIDEO_FORMAT[VideoFormat.RemoteHls.ordinal()] = 1;
        VIDEO_FORMAT[VideoFormat.LocalMp4.ordinal()] = 2;
        VIDEO_FORMAT[VideoFormat.RemoteMp4.ordinal()] = 3;
        VIDEO_FORMAT[VideoFormat.Unknown.ordinal()] = 4;
        // Ready and PlayerReady are separate cases, 1 and 2, and StreamError and UserConnectivity
        // take 5 and 6, after Error at 4.
        PLAYER_STATE = new int[PlayerState.values().length];
        PLAYER_STATE[PlayerState.Ready.ordinal()] = 1;
        PLAYER_STATE[PlayerState.PlayerReady.ordinal()] = 2;
        PLAYER_STATE[PlayerState.Buffering.ordinal()] = 3;
        PLAYER_STATE[PlayerState.Error.ordinal()] = 4;
        PLAYER_STATE[PlayerState.StreamError.ordinal()] = 5;
        PLAYER_STATE[PlayerState.UserConnectivity.ordinal()] = 6;
    }
}
