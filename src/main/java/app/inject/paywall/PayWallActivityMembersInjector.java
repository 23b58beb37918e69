/*
 * One static setter stores a PayWallController in a PayWallActivityV2's paywallController field
 * with no null check, and a repeat call replaces it.
 */
package app.inject.paywall;

import g.a;

import app.core.platform.repository.paywall.PayWallController;

import uk.co.valroro.domain.paywall.PayWallActivityV2;

public final class PayWallActivityMembersInjector implements a<PayWallActivityV2> {


  public static void injectPaywallController(PayWallActivityV2 instance,
                                   PayWallController paywallController) {
    instance.paywallController = paywallController;
  }
}
