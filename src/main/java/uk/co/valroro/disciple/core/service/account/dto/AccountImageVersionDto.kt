package uk.co.valroro.disciple.core.service.account.dto

/**
 * One size of an uploaded image; every field may be missing.
 */
data class AccountImageVersionDto(
    val baseUrl: String? = null,
    val thumbnailUrl: String? = null,
    val extension: String? = null,
    val mimeType: String? = null,
    val width: Int? = null,
    val height: Int? = null
)
