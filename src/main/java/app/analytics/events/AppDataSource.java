/*
 * Pairs an AppRepository with an AnalyticsConfig in two public, settable fields.
 */
package app.analytics.events;

import app.analytics.config.AnalyticsConfig;
import uk.co.valroro.disciple.core.repository.app.AppRepository;

public class AppDataSource {
    public AppRepository repository;
    public AnalyticsConfig config;
}
