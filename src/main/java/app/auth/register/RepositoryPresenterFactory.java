package app.auth.register;

import javax.inject.Provider;

import login.vault.AccountRepository;

import uk.co.valroro.disciple.core.repository.app.AppRepository;

public final class RepositoryPresenterFactory implements Provider {
  public final Provider<AccountRepository> presenterProvider;

  public final Provider<AppRepository> repositoryProvider;

  public RepositoryPresenterFactory(Provider<AccountRepository> presenterProvider,
      Provider<AppRepository> repositoryProvider) {
    this.presenterProvider = presenterProvider;
    this.repositoryProvider = repositoryProvider;
  }


  public static RepositoryPresenterFactory create(Provider<AccountRepository> presenterProvider,
      Provider<AppRepository> repositoryProvider) {
    return new RepositoryPresenterFactory(presenterProvider, repositoryProvider);
  }

  /**
   * A static path that skips both providers, for callers that already hold the two dependencies.
   */
  public static RegisterViewModel createPresenter(AccountRepository presenter,
      AppRepository repository) {
    return new RegisterViewModel(presenter, repository);
  }

  @Override
  public RegisterViewModel get() {
    return
        createPresenter(
            presenterProvider.get(), 
            repositoryProvider.get()
    );
  }
}
