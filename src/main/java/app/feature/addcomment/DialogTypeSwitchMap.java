package app.feature.addcomment;

import app.dialogs.DialogType;

/**
 * Switch case indices for {@link DialogType}.
 */
public final class DialogTypeSwitchMap {
    /**
     * Only two dialog types get cases. Any other type reads 0.
     */
    public static final int[] $SwitchMap$app$dialogs$DialogType = new int[DialogType.values().length];

    static {
        $SwitchMap$app$dialogs$DialogType[DialogType.SUBSCRIPTION_DIALOG.ordinal()] = 1;
        $SwitchMap$app$dialogs$DialogType[DialogType.CONFIRM_EMAIL_DIALOG.ordinal()] = 2;
    }
}
