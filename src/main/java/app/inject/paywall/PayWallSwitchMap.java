package app.inject.paywall;

/**
 * Switch case indices for {@link PayWallState}.
 */
public final class PayWallSwitchMap {
    /**
     * Indexed by ordinal. Constants not listed keep 0, which matches no case.
     */
    public static final int[] $SwitchMap$app$feature$paywall$PayWallState = new int[PayWallState.values().length];

    static {
        $SwitchMap$app$feature$paywall$PayWallState[PayWallState.ON_HOLD.ordinal()] = 1;
        $SwitchMap$app$feature$paywall$PayWallState[PayWallState.LIST.ordinal()] = 2;
    }
}
