package app.ui.injection;

import uk.co.valroro.disciple.core.deeplink.DeepLinkRequestType;
import uk.co.valroro.disciple.core.service.messaging.dto.LiveStreamStateDto;

// Ordinal lookup tables for switches over LiveStreamStateDto and DeepLinkRequestType.
public final class LiveStreamDeepLinkSwitchMap {
    /**
     * Indexed by ordinal: OFF, STANDBY and LIVE hold 1, 2 and 3. Any other state keeps 0, which
     * matches no case.
     */
    public static final int[] $SwitchMap$uk$co$valroro$disciple$core$service$messaging$dto$LiveStreamStateDto = new int[LiveStreamStateDto.values().length];
    public static final int[] $SwitchMap$uk$co$valroro$disciple$core$deeplink$DeepLinkRequestType;

    static {
        $SwitchMap$uk$co$valroro$disciple$core$service$messaging$dto$LiveStreamStateDto[LiveStreamStateDto.OFF.ordinal()] = 1;
        $SwitchMap$uk$co$valroro$disciple$core$service$messaging$dto$LiveStreamStateDto[LiveStreamStateDto.STANDBY.ordinal()] = 2;
        $SwitchMap$uk$co$valroro$disciple$core$service$messaging$dto$LiveStreamStateDto[LiveStreamStateDto.LIVE.ordinal()] = 3;
        // Sized from values() when the class loads. A constant not listed below keeps 0 instead of
        // overflowing the array.
        $SwitchMap$uk$co$valroro$disciple$core$deeplink$DeepLinkRequestType = new int[DeepLinkRequestType.values().length];
        $SwitchMap$uk$co$valroro$disciple$core$deeplink$DeepLinkRequestType[DeepLinkRequestType.MESSAGES.ordinal()] = 1;
        $SwitchMap$uk$co$valroro$disciple$core$deeplink$DeepLinkRequestType[DeepLinkRequestType.FRIENDS.ordinal()] = 2;
        $SwitchMap$uk$co$valroro$disciple$core$deeplink$DeepLinkRequestType[DeepLinkRequestType.LIVE.ordinal()] = 3;
        $SwitchMap$uk$co$valroro$disciple$core$deeplink$DeepLinkRequestType[DeepLinkRequestType.UNKNOWN.ordinal()] = 4;
    }
}
