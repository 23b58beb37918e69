package android.support.v4.view;

import android.graphics.Paint;
import android.view.View;

/**
 * Stand-in for the old support library's ViewCompat, which is not served: the two calls that the
 * circle progress bar library makes, handed on to the platform's View.
 */
public final class ViewCompat {
    private ViewCompat() {
    }

    public static void setElevation(View view, float elevation) {
        view.setElevation(elevation);
    }

    public static void setLayerType(View view, int layerType, Paint paint) {
        view.setLayerType(layerType, paint);
    }
}
