/*
 * Two tables read by ordinal: GROUP_NEW maps to 1 and APP_NEW to 2, and SUBSCRIPTION_DIALOG maps
 * to 1 and CONFIRM_EMAIL_DIALOG to 2. Any other constant reads 0, which matches no case.
 */
package app.wall.inject;

import app.dialogs.DialogType;

import uk.co.valroro.domain.members.list.MembersFragment;

/**
 * Ordinal lookup tables for switches over MembersFragment list types and dialog types.
 */
public final class MembersFragmentSwitchMap {
    public static final int[] MEMBER_LIST_TYPE = new int[MembersFragment.MemberListType.values().length];
    public static final int[] DIALOG_TYPE;

    static {
        MEMBER_LIST_TYPE[MembersFragment.MemberListType.GROUP_NEW.ordinal()] = 1;
        MEMBER_LIST_TYPE[MembersFragment.MemberListType.APP_NEW.ordinal()] = 2;
        // DIALOG_TYPE is a blank final, so it must be created exactly once here, sized so that
        // every DialogType ordinal is in range.
        DIALOG_TYPE = new int[DialogType.values().length];
        DIALOG_TYPE[DialogType.SUBSCRIPTION_DIALOG.ordinal()] = 1;
        DIALOG_TYPE[DialogType.CONFIRM_EMAIL_DIALOG.ordinal()] = 2;
    }
}
