package uk.co.valroro.disciple.core.service.config.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One legal document (terms and conditions or privacy policy) and its version. Parcelable, as the
 * terms screen takes it in its arguments.
 */
@Parcelize
data class LegalDto(
    val version: Int = 0
) : Parcelable
