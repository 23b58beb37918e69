/*
 * Supplies a ForceUpgradeDialog with its AppRepository by writing the field directly in the static
 * inject method.
 */
package app.ui.dialog;

import g.a;

import uk.co.valroro.disciple.core.repository.app.AppRepository;

public final class AppRepositoryMembersInjector implements a<ForceUpgradeDialog> {
    public static void inject(ForceUpgradeDialog fragment, AppRepository appRepository) {
        fragment.appRepository = appRepository;
    }
}
