package app.analytics.events;

import java.util.Map;

/**
 * incrementCounter adds increment to the named counter. AnalyticsEvents always passes 1.
 */
public interface AnalyticsTracker {
    void incrementCounter(String counterName, int increment);

    void trackEvent(String name, Map<String, Object> properties);
}
