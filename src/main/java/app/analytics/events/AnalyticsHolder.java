package app.analytics.events;

// just a container for the analytics tracker
public class AnalyticsHolder {
    /**
     * Final and set only in the constructor. A null tracker is kept as given.
     */
    public final AnalyticsTracker tracker;

    public AnalyticsHolder(AnalyticsTracker tracker) {
        this.tracker = tracker;
    }
}
