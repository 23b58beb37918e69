package app.link;

import app.comments.dotmenu.DotMenuAction;

/**
 * Ordinal lookup table for switches over {@link DotMenuAction}.
 */
public final class PostActionSwitchMap {
    /**
     * The report, block, edit and delete actions give 1 to 7 in the listed order. Every other
     * action reads 0 and takes the default branch.
     */
    public static final int[] $SwitchMap$app$comments$dotmenu$DotMenuAction = new int[DotMenuAction.values().length];

    static {
        $SwitchMap$app$comments$dotmenu$DotMenuAction[DotMenuAction.REPORT_COMMENT.ordinal()] = 1;
        $SwitchMap$app$comments$dotmenu$DotMenuAction[DotMenuAction.REPORT_POST.ordinal()] = 2;
        $SwitchMap$app$comments$dotmenu$DotMenuAction[DotMenuAction.BLOCK_POST_NOTIFICATIONS.ordinal()] = 3;
        $SwitchMap$app$comments$dotmenu$DotMenuAction[DotMenuAction.EDIT_COMMENT.ordinal()] = 4;
        $SwitchMap$app$comments$dotmenu$DotMenuAction[DotMenuAction.EDIT_POST.ordinal()] = 5;
        $SwitchMap$app$comments$dotmenu$DotMenuAction[DotMenuAction.DELETE_COMMENT.ordinal()] = 6;
        $SwitchMap$app$comments$dotmenu$DotMenuAction[DotMenuAction.DELETE_POST.ordinal()] = 7;
    }
}
