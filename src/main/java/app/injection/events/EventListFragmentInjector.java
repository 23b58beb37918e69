/*
 * Fills an EventListFragment's deep link executor and event data source fields by direct
 * assignment. The two methods touch separate fields, so their call order does not matter.
 */
package app.injection.events;

import app.main.core.data.layer.repository.events.EventDataSource;

import uk.co.valroro.disciple.core.deeplink.DeepLinkExecutor;
import uk.co.valroro.domain.events.EventListFragment;

public final class EventListFragmentInjector implements g.a<EventListFragment> {
     public static void injectDeepLinkExecutor(final EventListFragment instance, final DeepLinkExecutor deepLinkExecutor) {
          instance.deepLinkExecutor = deepLinkExecutor;
     }

     public static void injectDataSource(final EventListFragment instance, final EventDataSource eventDataSource) {
          instance.eventDataSource = eventDataSource;
     }
}
