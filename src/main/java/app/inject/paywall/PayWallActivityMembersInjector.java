package app.inject.paywall;

import g.a;

import app.core.platform.repository.paywall.PayWallController;

import uk.co.valroro.domain.paywall.PayWallActivityV2;

public final class PayWallActivityMembersInjector implements a<PayWallActivityV2> {


  /**
   * Assigns directly, with no null check, and replaces any earlier controller. The field must not
   * be private.
   */
  public static void injectDependency(PayWallActivityV2 instance,
                                   PayWallController payWallControllerPayWallController) {
    instance.paywallController = payWallControllerPayWallController;
  }
}
