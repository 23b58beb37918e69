/*
 * Numbers six DotMenuAction constants 1 to 6 by ordinal, with report first, then edit, then
 * delete, and comment before post in each pair. So DOT_MENU_ACTION[EDIT_POST.ordinal()] is 4, and
 * any unlisted action reads 0.
 */
package app.feature.addcomment;

import app.comments.dotmenu.DotMenuAction;

/**
 * Switch case indices for {@link DotMenuAction}.
 */
public final class ReportActionSwitchMap {
    public static final int[] DOT_MENU_ACTION = new int[DotMenuAction.values().length];

    static {
        DOT_MENU_ACTION[DotMenuAction.REPORT_COMMENT.ordinal()] = 1;
        DOT_MENU_ACTION[DotMenuAction.REPORT_POST.ordinal()] = 2;
        DOT_MENU_ACTION[DotMenuAction.EDIT_COMMENT.ordinal()] = 3;
        DOT_MENU_ACTION[DotMenuAction.EDIT_POST.ordinal()] = 4;
        DOT_MENU_ACTION[DotMenuAction.DELETE_COMMENT.ordinal()] = 5;
        DOT_MENU_ACTION[DotMenuAction.DELETE_POST.ordinal()] = 6;
    }
}
