package app.wall.inject;

import uk.co.valroro.domain.wall.WallTab;

/**
 * Ordinal lookup table for switches over {@link WallTab}.
 */
public final class WallTabSwitchMap {
    /**
     * FEED, ACCOUNT and FRIEND give 1 to 3. Any other tab reads 0.
     */
    public static final int[] $SwitchMap$uk$co$valroro$domain$wall$WallTab = new int[WallTab.values().length];

    static {
        $SwitchMap$uk$co$valroro$domain$wall$WallTab[WallTab.FEED.ordinal()] = 1;
        $SwitchMap$uk$co$valroro$domain$wall$WallTab[WallTab.ACCOUNT.ordinal()] = 2;
        $SwitchMap$uk$co$valroro$domain$wall$WallTab[WallTab.FRIEND.ordinal()] = 3;
    }
}
