/*
 * An option of an ENUM custom field; it is Parcelable, so it can travel in a Bundle.
 */
package uk.co.valroro.disciple.core.kernel.model.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Choice(
    val id: Long,
    val label: String
) : Parcelable
