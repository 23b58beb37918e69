/*
 * An activity whose only code builds its start arguments, either as a url list with a selection or
 * as image versions.
 */
package uk.co.valroro.domain.image

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import uk.co.valroro.disciple.core.kernel.model.value.ImageVersions2

/** Full-screen images. */
class ImageViewActivity : FragmentActivity() {
    companion object {
        /**
         * selectedPosition is an index into url; fullScreen is stored as given.
         */
        fun createArguments(url: ArrayList<String>, selectedPosition: Int, fullScreen: Boolean) =
            bundleOf("ARG_URLS" to url, "ARG_SELECTED_POSITION" to selectedPosition, "ARG_FULL_SCREEN" to fullScreen)

        /**
         * Gives a bundle with only the image versions and none of the url keys.
         */
        fun createArguments(imageVersions2: ImageVersions2) = bundleOf("ARG_IMAGE_VERSIONS" to imageVersions2)
    }
}
