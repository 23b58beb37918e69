/*
 * Gives a WelcomeVideoActivity its VideoCache by assigning the videoCache field directly; a null
 * argument is stored unchanged, and later calls overwrite it.
 */
package app.injection.welcome;

import uk.co.valroro.disciple.core.repository.video.cache.VideoCache;
import uk.co.valroro.domain.welcome.WelcomeVideoActivity;

public final class WelcomeVideoActivityInjector implements g.a<WelcomeVideoActivity> {
    public static void injectVideoCache(final WelcomeVideoActivity instance, final VideoCache videoCache) {
        instance.videoCache = videoCache;
    }
}
