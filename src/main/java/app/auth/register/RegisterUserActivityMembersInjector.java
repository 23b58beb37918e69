/*
 * Static setters that write a RegisterUserActivity's toast helper field and its view model
 * provider field directly, with no null check, so a repeat call replaces the earlier value.
 */
package app.auth.register;

import g.a;

import javax.inject.Provider;

import app.events.AlertDialogBuilder;

import uk.co.valroro.domain.register.RegisterUserActivity;

public final class RegisterUserActivityMembersInjector implements a<RegisterUserActivity> {
  public static void injectToastHelper(RegisterUserActivity instance,
      AlertDialogBuilder toastHelper) {
    instance.mToastHelper = toastHelper;
  }

  public static void injectViewModelProvider(RegisterUserActivity instance,
      Provider<RegisterViewModel> viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }
}
