package app.feature.addcomment;

import app.comments.dotmenu.DotMenuAction;

/**
 * Switch case indices for {@link DotMenuAction}.
 */
public final class ReportActionSwitchMap {
    /**
     * Six cases numbered 1 to 6, in report, edit, delete pairs. Any other menu action reads 0 and
     * takes the default.
     */
    public static final int[] $SwitchMap$app$comments$dotmenu$DotMenuAction = new int[DotMenuAction.values().length];

    static {
        $SwitchMap$app$comments$dotmenu$DotMenuAction[DotMenuAction.REPORT_COMMENT.ordinal()] = 1;
        $SwitchMap$app$comments$dotmenu$DotMenuAction[DotMenuAction.REPORT_POST.ordinal()] = 2;
        $SwitchMap$app$comments$dotmenu$DotMenuAction[DotMenuAction.EDIT_COMMENT.ordinal()] = 3;
        $SwitchMap$app$comments$dotmenu$DotMenuAction[DotMenuAction.EDIT_POST.ordinal()] = 4;
        $SwitchMap$app$comments$dotmenu$DotMenuAction[DotMenuAction.DELETE_COMMENT.ordinal()] = 5;
        $SwitchMap$app$comments$dotmenu$DotMenuAction[DotMenuAction.DELETE_POST.ordinal()] = 6;
    }
}
