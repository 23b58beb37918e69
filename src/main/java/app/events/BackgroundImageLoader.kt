package app.events

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat

/**
 * Shows a screen's background image under an overlay of the given colour, the opacity of which is
 * an integer resource in percent.
 */
object BackgroundImageLoader {

    fun load(context: Context, backgroundImageId: Int, backgroundOverlayId: Int, overlayOpasityId: Int, backgroundView: ImageView, overlayView: View) {
        backgroundView.setImageResource(backgroundImageId)
        overlayView.setBackgroundColor(ContextCompat.getColor(context, backgroundOverlayId))
        overlayView.alpha = context.resources.getInteger(overlayOpasityId) / 100f
    }
}
