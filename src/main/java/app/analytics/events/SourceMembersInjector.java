package app.analytics.events;

import app.analytics.config.AnalyticsConfig;
import uk.co.valroro.disciple.core.repository.app.AppRepository;

/**
 * Assigns AppDataSource's fields directly, so repository and config must stay non-private and
 * non-final.
 */
public final class SourceMembersInjector implements g.a<AppDataSource> {
  public static void injectRepository(AppDataSource instance, AppRepository repository) {
    instance.repository = repository;
  }

  /**
   * Writes the config field, taking an AnalyticsConfig.
   */
  public static void injectAnalyticsTracker(AppDataSource instance,
      AnalyticsConfig analyticsTracker) {
    instance.config = analyticsTracker;
  }
}
