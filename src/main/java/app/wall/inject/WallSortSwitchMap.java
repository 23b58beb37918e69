package app.wall.inject;

import app.wall.sort.SortOrder;

/**
 * Ordinal lookup table for switches over {@link SortOrder}.
 */
public final class WallSortSwitchMap {
    /**
     * Sized by values(), so new constants fit. Constants not listed read 0, the default branch.
     */
    public static final int[] $SwitchMap$app$wall$sort$SortOrder = new int[SortOrder.values().length];

    static {
        $SwitchMap$app$wall$sort$SortOrder[SortOrder.HOTTEST.ordinal()] = 1;
        $SwitchMap$app$wall$sort$SortOrder[SortOrder.LATEST.ordinal()] = 2;
    }
}
