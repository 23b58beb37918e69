/*
 * Turns enum ordinals into small case numbers starting at 1, so a switch can index an array by a
 * value's ordinal and branch on the number stored there. Any slot left unset stays 0 and matches
 * no case.
 */
package app.ui.injection;

import uk.co.valroro.disciple.core.deeplink.DeepLinkRequestType;
import uk.co.valroro.disciple.core.service.messaging.dto.LiveStreamStateDto;

// Ordinal lookup tables for switches over LiveStreamStateDto and DeepLinkRequestType.
public final class LiveStreamDeepLinkSwitchMap {
    /**
     * Sizing from values().length keeps every ordinal in range; a constant added later gets 0
     * until it is mapped.
     */
    public static final int[] LIVE_STREAM_STATE_DTO = new int[LiveStreamStateDto.values().length];
    public static final int[] DEEP_LINK_REQUEST_TYPE;

    static {
        LIVE_STREAM_STATE_DTO[LiveStreamStateDto.OFF.ordinal()] = 1;
        LIVE_STREAM_STATE_DTO[LiveStreamStateDto.STANDBY.ordinal()] = 2;
        LIVE_STREAM_STATE_DTO[LiveStreamStateDto.LIVE.ordinal()] = 3;
        // Example: looking up DeepLinkRequestType.LIVE.ordinal() returns 3, while UNKNOWN returns
        // 4.
        DEEP_LINK_REQUEST_TYPE = new int[DeepLinkRequestType.values().length];
        DEEP_LINK_REQUEST_TYPE[DeepLinkRequestType.MESSAGES.ordinal()] = 1;
        DEEP_LINK_REQUEST_TYPE[DeepLinkRequestType.FRIENDS.ordinal()] = 2;
        DEEP_LINK_REQUEST_TYPE[DeepLinkRequestType.LIVE.ordinal()] = 3;
        DEEP_LINK_REQUEST_TYPE[DeepLinkRequestType.UNKNOWN.ordinal()] = 4;
    }
}
