package app.wall.inject;

import app.wall.sort.SortOrder;

/**
 * Ordinal lookup table for switches over {@link SortOrder}.
 */
public final class WallSortSwitchMap {
    /**
     * Sized by values(), so new constants fit. Constants not listed read 0, the default branch.
     */
    public static final int[] SORT_ORDER = new int[SortOrder.values().length];

    static {
        SORT_ORDER[SortOrder.HOTTEST.ordinal()] = 1;
        SORT_ORDER[SortOrder.LATEST.ordinal()] = 2;
    }
}
