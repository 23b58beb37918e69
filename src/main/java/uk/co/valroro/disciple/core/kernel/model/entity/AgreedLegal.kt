package uk.co.valroro.disciple.core.kernel.model.entity

/**
 * The versions of the privacy policy and of the terms that the user last agreed to.
 */
data class AgreedLegal(
    val privacyPolicyVersion: Int,
    val termsConditionsVersion: Int
)
