package app.events

import android.content.res.Resources

object ScreenUtils {

    /**
     * Returns the given percent of the screen height, taking into account an offset (eg Toolbar).
     */
    fun percentOfScreenHeight(percent: Int, offset: Int): Int {
        val height = Resources.getSystem().displayMetrics.heightPixels
        val availHeight = height - offset
        // Integer math truncates: 50 percent of (1920 - 200) gives 860.
        return percent * availHeight / 100
    }
}
