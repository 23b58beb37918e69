package app.wall.inject;

import uk.co.valroro.domain.wall.WallTab;

/**
 * Ordinal lookup table for switches over {@link WallTab}.
 */
public final class WallTabSwitchMap {
    /**
     * FEED, ACCOUNT and FRIEND give 1 to 3. Any other tab reads 0.
     */
    public static final int[] WALL_TAB = new int[WallTab.values().length];

    static {
        WALL_TAB[WallTab.FEED.ordinal()] = 1;
        WALL_TAB[WallTab.ACCOUNT.ordinal()] = 2;
        WALL_TAB[WallTab.FRIEND.ordinal()] = 3;
    }
}
