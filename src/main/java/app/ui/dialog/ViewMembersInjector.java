/*
 * Supplies an EmailConfirmationFragment with its AccountRepository by assigning the
 * accountRepository field directly in inject.
 */
package app.ui.dialog;

import g.a;

import login.vault.AccountRepository;

public final class ViewMembersInjector implements a<EmailConfirmationFragment> {
    public static void inject(EmailConfirmationFragment fragment, AccountRepository accountRepository) {
        fragment.accountRepository = accountRepository;
    }
}
