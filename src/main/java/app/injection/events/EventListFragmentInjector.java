package app.injection.events;

import app.main.core.data.layer.repository.events.EventDataSource;

import uk.co.valroro.disciple.core.deeplink.DeepLinkExecutor;
import uk.co.valroro.domain.events.EventListFragment;

/**
 * Each setter touches one field, so calls may run in any order and none depends on another.
 */
public final class EventListFragmentInjector implements g.a<EventListFragment> {
     public static void injectDeepLinkExecutor(final EventListFragment document, final DeepLinkExecutor executor) {
          document.deepLinkExecutor = executor;
     }

     public static void injectDataSource(final EventListFragment document, final EventDataSource source) {
          document.eventDataSource = source;
     }
}
