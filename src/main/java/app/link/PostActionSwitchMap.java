package app.link;

import app.postactions.PostAction;

/**
 * Ordinal lookup table for switches over {@link PostAction}.
 */
public final class PostActionSwitchMap {
    /**
     * The report, block, edit and delete actions give 1 to 7 in the listed order. Every other
     * action reads 0 and takes the default branch.
     */
    public static final int[] $SwitchMap$app$postactions$PostAction = new int[PostAction.values().length];

    static {
        $SwitchMap$app$postactions$PostAction[PostAction.REPORT_COMMENT.ordinal()] = 1;
        $SwitchMap$app$postactions$PostAction[PostAction.REPORT_POST.ordinal()] = 2;
        $SwitchMap$app$postactions$PostAction[PostAction.BLOCK_POST_NOTIFICATIONS.ordinal()] = 3;
        $SwitchMap$app$postactions$PostAction[PostAction.EDIT_COMMENT.ordinal()] = 4;
        $SwitchMap$app$postactions$PostAction[PostAction.EDIT_POST.ordinal()] = 5;
        $SwitchMap$app$postactions$PostAction[PostAction.DELETE_COMMENT.ordinal()] = 6;
        $SwitchMap$app$postactions$PostAction[PostAction.DELETE_POST.ordinal()] = 7;
    }
}
