/*
 * Maps SUBSCRIPTION_DIALOG to case 1 and CONFIRM_EMAIL_DIALOG to case 2 by ordinal, and any other
 * DialogType reads 0.
 */
package app.feature.addcomment;

import app.dialogs.DialogType;

/**
 * Switch case indices for {@link DialogType}.
 */
public final class DialogTypeSwitchMap {
    public static final int[] DIALOG_TYPE = new int[DialogType.values().length];

    static {
        DIALOG_TYPE[DialogType.SUBSCRIPTION_DIALOG.ordinal()] = 1;
        DIALOG_TYPE[DialogType.CONFIRM_EMAIL_DIALOG.ordinal()] = 2;
    }
}
