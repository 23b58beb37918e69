/*
 * Gives each DotMenuAction a case number from 1 (REPORT_COMMENT) to 7 (DELETE_POST), so a switch
 * can look up the constant's ordinal in the table. Any constant not listed keeps Java's default 0,
 * which matches no case.
 */
package app.link;

import app.comments.dotmenu.DotMenuAction;

/**
 * Ordinal lookup table for switches over {@link DotMenuAction}.
 */
public final class PostActionSwitchMap {
    public static final int[] DOT_MENU_ACTION = new int[DotMenuAction.values().length];

    static {
        DOT_MENU_ACTION[DotMenuAction.REPORT_COMMENT.ordinal()] = 1;
        DOT_MENU_ACTION[DotMenuAction.REPORT_POST.ordinal()] = 2;
        DOT_MENU_ACTION[DotMenuAction.BLOCK_POST_NOTIFICATIONS.ordinal()] = 3;
        DOT_MENU_ACTION[DotMenuAction.EDIT_COMMENT.ordinal()] = 4;
        DOT_MENU_ACTION[DotMenuAction.EDIT_POST.ordinal()] = 5;
        DOT_MENU_ACTION[DotMenuAction.DELETE_COMMENT.ordinal()] = 6;
        DOT_MENU_ACTION[DotMenuAction.DELETE_POST.ordinal()] = 7;
    }
}
