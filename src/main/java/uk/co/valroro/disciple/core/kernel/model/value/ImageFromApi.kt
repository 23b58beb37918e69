/*
 * An image's id together with all of its sizes, keyed by version name.
 */
package uk.co.valroro.disciple.core.kernel.model.value

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ImageFromApi(
    val id: String,
    val versions: ImageVersions2
) : Parcelable
