package uk.co.valroro.disciple.core.service.config.dto

/**
 * The legal documents that members agree to at sign-up.
 */
data class LegalsDto(
    val termsConditions: LegalDto? = null,
    val privacyPolicy: LegalDto? = null
)
