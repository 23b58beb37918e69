package app.analytics.events;

/**
 * Counts the invites sent from the wall.
 */
public class InviteTracker {
    private final AnalyticsTracker tracker;

    public InviteTracker(AnalyticsTracker tracker) {
        this.tracker = tracker;
    }

    public void trackInvite() {
        tracker.incrementCounter("Total Invites Sent", 1);
    }
}
