package app.inject.player;

import app.errors.AppError;

import uk.co.valroro.disciple.core.repository.video.model.value.VideoFormat;

/**
 * Switch case indices for the player's enums.
 */
public final class VideoSwitchMap {
    /**
     * Each table is sized by values().length when the class loads. Any constant without an entry
     * holds 0 and matches no case.
     */
    public static final int[] $SwitchMap$app$inject$player$SocialNetwork = new int[SocialNetwork.values().length];
    public static final int[] $SwitchMap$app$errors$AppError$Kind;
    public static final int[] $SwitchMap$uk$co$valroro$disciple$core$repository$video$model$value$VideoFormat;
    public static final int[] $SwitchMap$app$inject$player$PlayerState;

    static {
        $SwitchMap$app$inject$player$SocialNetwork[SocialNetwork.FACEBOOK.ordinal()] = 1;
        $SwitchMap$app$inject$player$SocialNetwork[SocialNetwork.TWITTER.ordinal()] = 2;
        $SwitchMap$app$inject$player$SocialNetwork[SocialNetwork.ALL.ordinal()] = 3;
        // Kind entries run from 1 to 5. Each number is the case label in the switch that uses it,
        // not the ordinal.
        $SwitchMap$app$errors$AppError$Kind = new int[AppError.Kind.values().length];
        $SwitchMap$app$errors$AppError$Kind[AppError.Kind.streamError.ordinal()] = 1;
        $SwitchMap$app$errors$AppError$Kind[AppError.Kind.userConnectivity.ordinal()] = 2;
        $SwitchMap$app$errors$AppError$Kind[AppError.Kind.ignore.ordinal()] = 3;
        $SwitchMap$app$errors$AppError$Kind[AppError.Kind.generic.ordinal()] = 4;
        $SwitchMap$app$errors$AppError$Kind[AppError.Kind.unknown.ordinal()] = 5;
        // Unknown gets its own case, 4, instead of falling to the 0 default.
        $SwitchMap$uk$co$valroro$disciple$core$repository$video$model$value$VideoFormat = new int[VideoFormat.values().length];
        $SwitchMap$uk$co$valroro$disciple$core$repository$video$model$value$VideoFormat[VideoFormat.RemoteHls.ordinal()] = 1;
        $SwitchMap$uk$co$valroro$disciple$core$repository$video$model$value$VideoFormat[VideoFormat.LocalMp4.ordinal()] = 2;
        $SwitchMap$uk$co$valroro$disciple$core$repository$video$model$value$VideoFormat[VideoFormat.RemoteMp4.ordinal()] = 3;
        $SwitchMap$uk$co$valroro$disciple$core$repository$video$model$value$VideoFormat[VideoFormat.Unknown.ordinal()] = 4;
        // Error, StreamError and UserConnectivity are separate cases 4 to 6. Player states that
        // are not listed read 0.
        $SwitchMap$app$inject$player$PlayerState = new int[PlayerState.values().length];
        $SwitchMap$app$inject$player$PlayerState[PlayerState.Ready.ordinal()] = 1;
        $SwitchMap$app$inject$player$PlayerState[PlayerState.PlayerReady.ordinal()] = 2;
        $SwitchMap$app$inject$player$PlayerState[PlayerState.Buffering.ordinal()] = 3;
        $SwitchMap$app$inject$player$PlayerState[PlayerState.Error.ordinal()] = 4;
        $SwitchMap$app$inject$player$PlayerState[PlayerState.StreamError.ordinal()] = 5;
        $SwitchMap$app$inject$player$PlayerState[PlayerState.UserConnectivity.ordinal()] = 6;
    }
}
