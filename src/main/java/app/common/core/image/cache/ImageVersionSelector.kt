package app.common.core.image.cache

import android.content.Context
import uk.co.valroro.disciple.core.kernel.model.value.ImageVersion2
import uk.co.valroro.disciple.core.kernel.model.value.ImageVersions2

/**
 * Picks the size of an image to load on this screen: the narrowest version at least as wide as
 * the screen, or the widest when none is; null when there are no versions.
 */
object ImageVersionSelector {

    fun select(context: Context, versions: ImageVersions2): ImageVersion2? {
        val byWidth = versions.versions.values.sortedBy { it.width }
        val screenWidth = context.resources.displayMetrics.widthPixels
        return byWidth.firstOrNull { it.width >= screenWidth } ?: byWidth.lastOrNull()
    }
}
