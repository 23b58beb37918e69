/*
 * Fills two ordinal-indexed tables, mapping PayWallAction LOGIN and EXIT to 1 and 2, and
 * PayWallState ON_HOLD and LIST to 1 and 2. The state table holds the same numbers as the one in
 * PayWallSwitchMap.
 */
package app.inject.paywall;

/**
 * Switch case indices for {@link PayWallAction} and {@link PayWallState}.
 */
public final class ActivityStateSwitchMap {
    public static final int[] PAY_WALL_ACTION = new int[PayWallAction.values().length];
    public static final int[] PAY_WALL_STATE;

    static {
        PAY_WALL_ACTION[PayWallAction.LOGIN.ordinal()] = 1;
        PAY_WALL_ACTION[PayWallAction.EXIT.ordinal()] = 2;
        PAY_WALL_STATE = new int[PayWallState.values().length];
        PAY_WALL_STATE[PayWallState.ON_HOLD.ordinal()] = 1;
        PAY_WALL_STATE[PayWallState.LIST.ordinal()] = 2;
    }
}
