package app.inject.paywall;

/**
 * Switch case indices for {@link PayWallAction} and {@link PayWallState}.
 */
public final class ActivityStateSwitchMap {
    /**
     * There is one table per enum, indexed by ordinal. Constants that are not listed stay 0 and
     * fall to the default branch.
     */
    public static final int[] $SwitchMap$app$feature$paywall$PayWallAction = new int[PayWallAction.values().length];
    public static final int[] $SwitchMap$app$feature$paywall$PayWallActivityState;

    static {
        $SwitchMap$app$feature$paywall$PayWallAction[PayWallAction.LOGIN.ordinal()] = 1;
        $SwitchMap$app$feature$paywall$PayWallAction[PayWallAction.EXIT.ordinal()] = 2;
        // This table is allocated after the first one is filled. Both fill only once, when the
        // class is initialized.
        $SwitchMap$app$feature$paywall$PayWallActivityState = new int[PayWallState.values().length];
        $SwitchMap$app$feature$paywall$PayWallActivityState[PayWallState.ON_HOLD.ordinal()] = 1;
        $SwitchMap$app$feature$paywall$PayWallActivityState[PayWallState.LIST.ordinal()] = 2;
    }
}
