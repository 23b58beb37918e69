/*
 * The same pattern for AppDataSource: each static method assigns one field, repository or config,
 * with no checks and no required order.
 */
package app.analytics.events;

import app.analytics.config.AnalyticsConfig;
import uk.co.valroro.disciple.core.repository.app.AppRepository;

public final class SourceMembersInjector implements g.a<AppDataSource> {
  public static void injectRepository(AppDataSource instance, AppRepository repository) {
    instance.repository = repository;
  }

  public static void injectConfig(AppDataSource instance,
      AnalyticsConfig config) {
    instance.config = config;
  }
}
