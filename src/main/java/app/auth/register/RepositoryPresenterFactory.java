/*
 * Builds a RegisterViewModel from an account repository and an app repository. get() pulls one
 * instance from each provider at call time and hands both to createPresenter, which calls the
 * constructor, so every get() returns a new view model. The static create method is only another
 * way to call the constructor.
 */
package app.auth.register;

import javax.inject.Provider;

import login.vault.AccountRepository;

import uk.co.valroro.disciple.core.repository.app.AppRepository;

public final class RepositoryPresenterFactory implements Provider {
  public final Provider<AccountRepository> accountRepositoryProvider;

  public final Provider<AppRepository> repositoryProvider;

  public RepositoryPresenterFactory(Provider<AccountRepository> accountRepositoryProvider,
      Provider<AppRepository> repositoryProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.repositoryProvider = repositoryProvider;
  }


  public static RepositoryPresenterFactory create(Provider<AccountRepository> accountRepositoryProvider,
      Provider<AppRepository> repositoryProvider) {
    return new RepositoryPresenterFactory(accountRepositoryProvider, repositoryProvider);
  }

  public static RegisterViewModel createPresenter(AccountRepository accountRepository,
      AppRepository repository) {
    return new RegisterViewModel(accountRepository, repository);
  }

  @Override
  public RegisterViewModel get() {
    // The account repository is fetched first, matching the order of the RegisterViewModel
    // constructor's parameters.
    return
        createPresenter(
            accountRepositoryProvider.get(), 
            repositoryProvider.get()
    );
  }
}
