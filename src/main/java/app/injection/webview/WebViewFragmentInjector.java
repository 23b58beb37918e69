/*
 * Hands a WebViewFragment its ActivityRouter by assigning the activityRouter field directly, with
 * no null check.
 */
package app.injection.webview;

import login.vault.ActivityRouter;

import uk.co.valroro.domain.webview.WebViewFragment;

public final class WebViewFragmentInjector implements g.a<WebViewFragment> {
    public static void injectActivityRouter(final WebViewFragment instance, final ActivityRouter activityRouter) {
        instance.activityRouter = activityRouter;
    }
}
