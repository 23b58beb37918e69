package uk.co.valroro.disciple.core.kernel.model.value

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Where a badge's icon is; the original may be a path relative to the server.
 */
@Parcelize
data class BadgeIconUrl(
    val original: String? = null
) : Parcelable
