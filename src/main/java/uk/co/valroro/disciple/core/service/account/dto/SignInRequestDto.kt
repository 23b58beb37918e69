package uk.co.valroro.disciple.core.service.account.dto

/**
 * A sign-in by email and password, by a Facebook or Google token, or by a magic-link code; a
 * magic-link request carries the email only.
 */
data class SignInRequestDto(
    val email: String? = null,
    val password: String? = null,
    val token: String? = null,
    val appsflyerId: String? = null,
    val code: String? = null
)
