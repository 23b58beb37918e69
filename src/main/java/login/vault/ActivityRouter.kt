package login.vault

import uk.co.valroro.disciple.core.repository.account.model.entity.AuthenticationToken

/**
 * Keeps the signed-in user's token. The keys name the fields of the legacy shared preferences that
 * older versions kept the token in, encrypted one by one.
 */
interface ActivityRouter {
    fun save(authToken: AuthenticationToken)

    fun load(): AuthenticationToken?

    fun clear()

    companion object {
        const val SHARED_PREFS_NAME = "authentication"
        const val SECRET_ID_KEY = "secret_id"
        const val EXPIRES_KEY = "expires"
        const val SECRET_KEY = "secret"
        const val REFRESH_TOKEN_KEY = "refresh_token"
    }
}
