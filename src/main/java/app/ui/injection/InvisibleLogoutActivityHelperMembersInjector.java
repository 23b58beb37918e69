/*
 * One static setter that assigns the AppDataClearer field of InvisibleLogoutActivityHelper
 * directly on a given instance.
 */
package app.ui.injection;

import g.a;

import app.common.core.data.AppDataClearer;

import uk.co.valroro.activity.InvisibleLogoutActivityHelper;

public final class InvisibleLogoutActivityHelperMembersInjector implements a<InvisibleLogoutActivityHelper> {
    public static void injectAppDataClearer(InvisibleLogoutActivityHelper instance, AppDataClearer appDataClearer) {
        instance.appDataClearer = appDataClearer;
    }
}
