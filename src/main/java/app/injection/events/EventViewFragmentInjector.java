/*
 * Assigns three dependencies into an EventViewFragment's fields with static setters, each storing
 * its argument unchecked.
 */
package app.injection.events;

import app.main.core.data.layer.repository.events.EventDataSource;

import uk.co.valroro.disciple.core.deeplink.DeepLinkExecutor;
import uk.co.valroro.domain.events.EventViewFragment;

public final class EventViewFragmentInjector implements g.a<EventViewFragment> {
     public static void injectDeepLinkExecutor(final EventViewFragment instance, final DeepLinkExecutor deepLinkExecutor) {
          instance.deepLinkExecutor = deepLinkExecutor;
     }

     public static void injectDataSource(final EventViewFragment instance, final EventDataSource eventDataSource) {
          instance.eventDataSource = eventDataSource;
     }

     /**
      * Takes the same DeepLinkExecutor type as injectDeepLinkExecutor but writes the separate
      * deepLinkNavigator field, so the two fields can hold different objects.
      */
     public static void injectDeepLinkNavigator(final EventViewFragment instance, final DeepLinkExecutor deepLinkNavigator) {
          instance.deepLinkNavigator = deepLinkNavigator;
     }
}
