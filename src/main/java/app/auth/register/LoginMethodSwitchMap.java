package app.auth.register;

/**
 * Switch case indices for {@link LoginMethod}.
 */
public final class LoginMethodSwitchMap {
    /**
     * gmail, email and facebook map to 1, 2 and 3. Other methods read 0, the default.
     */
    public static final int[] $SwitchMap$app$feature$register$LoginMethod = new int[LoginMethod.values().length];

    static {
        $SwitchMap$app$feature$register$LoginMethod[LoginMethod.gmail.ordinal()] = 1;
        $SwitchMap$app$feature$register$LoginMethod[LoginMethod.email.ordinal()] = 2;
        $SwitchMap$app$feature$register$LoginMethod[LoginMethod.facebook.ordinal()] = 3;
    }
}
