package app.injection.events;

import app.main.core.data.layer.repository.events.EventDataSource;

import uk.co.valroro.disciple.core.deeplink.DeepLinkExecutor;
import uk.co.valroro.domain.events.EventViewFragment;

public final class EventViewFragmentInjector implements g.a<EventViewFragment> {
     public static void injectDeepLinkExecutor(final EventViewFragment document, final DeepLinkExecutor executor) {
          document.deepLinkExecutor = executor;
     }

     public static void injectDataSource(final EventViewFragment document, final EventDataSource source) {
          document.eventDataSource = source;
     }

     /**
      * Takes the same DeepLinkExecutor type as injectDeepLinkExecutor but fills deepLinkNavigator,
      * so the two fields may hold different or identical instances.
      */
     public static void injectDeepLinkNavigator(final EventViewFragment document, final DeepLinkExecutor navigator) {
          document.deepLinkNavigator = navigator;
     }
}
