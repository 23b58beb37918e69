/*
 * Maps each LoginMethod ordinal to a case number, with gmail at 1, email at 2 and facebook at 3,
 * so any unlisted constant reads 0.
 */
package app.auth.register;

/**
 * Switch case indices for {@link LoginMethod}.
 */
public final class LoginMethodSwitchMap {
    public static final int[] LOGIN_METHOD = new int[LoginMethod.values().length];

    static {
        LOGIN_METHOD[LoginMethod.gmail.ordinal()] = 1;
        LOGIN_METHOD[LoginMethod.email.ordinal()] = 2;
        LOGIN_METHOD[LoginMethod.facebook.ordinal()] = 3;
    }
}
