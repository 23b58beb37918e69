package uk.co.valroro.disciple.core.kernel.model.value

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The sizes of one image, keyed by version name.
 */
@Parcelize
data class ImageVersions2(val versions: Map<String, ImageVersion2>) : Parcelable
