package uk.co.valroro.disciple.core.service.account.dto

/**
 * A user's value for the custom field fieldId; urlType is the server's name, missing for a value
 * that is no link.
 */
data class CustomValueDto(
    val fieldId: Long = 0,
    val value: String? = null,
    val urlType: String? = null
)
