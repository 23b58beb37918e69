package uk.co.valroro.disciple.core.repository.account.model.entity

/**
 * Stored as JSON by the login vault, so every field has a default for Gson to start from.
 */
data class AuthenticationToken(
    val secretId: String? = null,
    val expires: String? = null,
    val secret: String? = null,
    val refreshToken: String? = null
)
