package app.injection.webview;

import login.vault.ActivityRouter;

import uk.co.valroro.domain.webview.WebViewFragment;

public final class WebViewFragmentInjector implements g.a<WebViewFragment> {
    /**
     * Assigns the router as given; a null argument is stored unchecked.
     */
    public static void injectHelper(final WebViewFragment document, final ActivityRouter router) {
        document.activityRouter = router;
    }
}
