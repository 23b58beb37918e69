/*
 * The legal document versions a user agreed to; each defaults to 0.
 */
package uk.co.valroro.disciple.core.service.account.dto

data class AgreedLegalDto(
    val privacyPolicyVersion: Int = 0,
    val termsConditionsVersion: Int = 0
)
