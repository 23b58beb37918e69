/*
 * Helpers that work on the private shared preferences named ActivityRouter.SHARED_PREFS_NAME. One
 * wipes those preferences; the other decrypts a stored token from them with TokenCipher and hands
 * it to save.
 */
package login.vault

import android.content.Context
import app.config.core.common.TokenCipher
import uk.co.valroro.disciple.core.repository.account.model.entity.AuthenticationToken

/**
 * apply writes asynchronously, so the wipe may still be pending when this returns.
 */
internal fun Context.clearPrefs() = getSharedPreferences(ActivityRouter.SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply()

// Moves a token kept in the legacy shared preferences into the vault, then clears them
internal fun ActivityRouter.migrateLegacy(context: Context, key: String, salt: String) {
    val prefs = context.getSharedPreferences(ActivityRouter.SHARED_PREFS_NAME, Context.MODE_PRIVATE)
    // Only the refresh token key gates the migration; any other missing field is passed to decrypt
    // as an empty string.
    if (prefs.contains(ActivityRouter.REFRESH_TOKEN_KEY)) {
        val cipher = TokenCipher(key, salt)
        val secretId = cipher.decrypt(prefs.getString(ActivityRouter.SECRET_ID_KEY, ""))
        val expires = cipher.decrypt(prefs.getString(ActivityRouter.EXPIRES_KEY, ""))
        val secret = cipher.decrypt(prefs.getString(ActivityRouter.SECRET_KEY, ""))
        val refreshToken = cipher.decrypt(prefs.getString(ActivityRouter.REFRESH_TOKEN_KEY, ""))
        save(AuthenticationToken(secretId, expires, secret, refreshToken))
        prefs.edit().clear().apply()
    }
}
