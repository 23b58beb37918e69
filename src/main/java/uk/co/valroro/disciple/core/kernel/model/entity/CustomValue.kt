package uk.co.valroro.disciple.core.kernel.model.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import uk.co.valroro.disciple.core.kernel.model.value.UrlType

/**
 * A user's value for the custom field with id fieldId.
 */
@Parcelize
data class CustomValue(
    val fieldId: Long,
    val value: String?,
    val urlType: UrlType
) : Parcelable
