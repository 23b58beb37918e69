package uk.co.valroro.disciple.core.service.account.dto

/**
 * A sign-up: by email and password, or by the token of a Facebook or Google sign-in with the
 * name the network gave. Every sign-up carries the legal versions the user agreed to.
 */
data class RegisterRequestDto(
    val email: String? = null,
    val password: String? = null,
    val displayName: String? = null,
    val token: String? = null,
    val appsflyerId: String? = null,
    val privacyPolicyVersion: Int = 0,
    val termsConditionsVersion: Int = 0
)
