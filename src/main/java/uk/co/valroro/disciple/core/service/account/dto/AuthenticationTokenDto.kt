/*
 * A sign-in's token: its id, expiry, secret and refresh token, each optional.
 */
package uk.co.valroro.disciple.core.service.account.dto

data class AuthenticationTokenDto(
    val secretId: String? = null,
    val expires: String? = null,
    val secret: String? = null,
    val refreshToken: String? = null
)
