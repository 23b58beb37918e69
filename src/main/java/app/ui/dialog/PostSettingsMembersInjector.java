/*
 * Supplies a PostSettingsDialogFragment with its AccountRepository by assigning the
 * accountRepository field directly in inject.
 */
package app.ui.dialog;

import g.a;

import login.vault.AccountRepository;

public final class PostSettingsMembersInjector implements a<PostSettingsDialogFragment> {
    public static void inject(PostSettingsDialogFragment fragment, AccountRepository accountRepository) {
        fragment.accountRepository = accountRepository;
    }
}
