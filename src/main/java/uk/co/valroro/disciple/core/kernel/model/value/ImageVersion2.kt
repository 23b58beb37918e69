package uk.co.valroro.disciple.core.kernel.model.value

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One size of an image: where it is, its type and its size in pixels (0 when unknown).
 */
@Parcelize
data class ImageVersion2(
    val baseUrl: String,
    val thumb: String,
    val extension: String,
    val mime: String,
    val width: Int,
    val height: Int
) : Parcelable
