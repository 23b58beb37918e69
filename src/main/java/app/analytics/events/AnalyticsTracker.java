package app.analytics.events;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Map;

/**
 * incrementCounter adds increment to the named counter. AnalyticsEvents always passes 1.
 */
public interface AnalyticsTracker {
    void incrementCounter(String counterName, int increment);

    void trackEvent(String name, Map<String, Object> properties);

    /** Whether the activity is still there to show something in. */
    static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** Whether the device has a network connection to send through. */
    static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
