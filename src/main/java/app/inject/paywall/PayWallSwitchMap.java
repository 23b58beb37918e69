/*
 * Maps PayWallState ON_HOLD to 1 and LIST to 2 by ordinal, and any other state reads 0.
 */
package app.inject.paywall;

/**
 * Switch case indices for {@link PayWallState}.
 */
public final class PayWallSwitchMap {
    public static final int[] PAY_WALL_STATE = new int[PayWallState.values().length];

    static {
        PAY_WALL_STATE[PayWallState.ON_HOLD.ordinal()] = 1;
        PAY_WALL_STATE[PayWallState.LIST.ordinal()] = 2;
    }
}
