package app.feature.addcomment;

import app.ui.menu.PostMenuAction;

/**
 * Switch case indices for {@link PostMenuAction}.
 */
public final class ReportActionSwitchMap {
    /**
     * Six cases numbered 1 to 6, in report, edit, delete pairs. Any other menu action reads 0 and
     * takes the default.
     */
    public static final int[] $SwitchMap$app$ui$menu$PostMenuAction = new int[PostMenuAction.values().length];

    static {
        $SwitchMap$app$ui$menu$PostMenuAction[PostMenuAction.REPORT_COMMENT.ordinal()] = 1;
        $SwitchMap$app$ui$menu$PostMenuAction[PostMenuAction.REPORT_POST.ordinal()] = 2;
        $SwitchMap$app$ui$menu$PostMenuAction[PostMenuAction.EDIT_COMMENT.ordinal()] = 3;
        $SwitchMap$app$ui$menu$PostMenuAction[PostMenuAction.EDIT_POST.ordinal()] = 4;
        $SwitchMap$app$ui$menu$PostMenuAction[PostMenuAction.DELETE_COMMENT.ordinal()] = 5;
        $SwitchMap$app$ui$menu$PostMenuAction[PostMenuAction.DELETE_POST.ordinal()] = 6;
    }
}
