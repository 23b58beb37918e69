/*
 * Puts a GiphyPresenter into a GiphyActivity's giphyPresenter field; a later call overwrites it,
 * and null is stored unchanged.
 */
package app.injection.giphy;

import app.main.core.data.layer.repository.giphy.GiphyPresenter;

import uk.co.valroro.domain.giphy.GiphyActivity;

public final class GiphyActivityInjector implements g.a<GiphyActivity> {
     public static void injectPresenter(final GiphyActivity instance, final GiphyPresenter giphyPresenter) {
          instance.giphyPresenter = giphyPresenter;
     }
}
