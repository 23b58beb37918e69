package uk.co.valroro.disciple.core.kernel.model.value

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Read by Gson from the server, so every field has a default.
 */
@Parcelize
data class Badge(
    val key: String? = null,
    val name: String? = null,
    val description: String? = null,
    val iconUrl: BadgeIconUrl? = null,
    val position: Int = 0
) : Parcelable
