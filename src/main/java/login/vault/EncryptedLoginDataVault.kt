/*
 * Stores a single authentication token as Gson JSON, with underscore field names, in encrypted
 * shared preferences and keeps it cached in memory. save and clear also wipe the plain
 * ActivityRouter preferences. A load with nothing cached first runs migrateLegacy, which may save
 * a token taken from those preferences.
 */
package login.vault

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import uk.co.valroro.disciple.core.repository.account.model.entity.AuthenticationToken

class EncryptedLoginDataVault(private val context: Context, private val key: String, private val salt: String) : ActivityRouter {

    override fun clear() {
        cachedToken?.let { cachedToken = null }
        context.clearPrefs()
        prefs.edit().clear().commit()
    }

    override fun save(authToken: AuthenticationToken) {
        context.clearPrefs()
        val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
        with(gson.toJson(authToken)) {
            // commit writes synchronously, so the token is stored before cachedToken is set and
            // before save returns.
            prefs.edit().putString(KEY_AUTH_TOKEN, this).commit()
        }
        cachedToken = authToken
    }

    override fun load(): AuthenticationToken? {
        cachedToken?.let { return it }
        // Reached only while nothing is cached; a migrated token is saved, and so cached, before
        // the encrypted store is read below.
        migrateLegacy(context, key, salt)
        val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
        val json = prefs.getString(KEY_AUTH_TOKEN, null)
        if (!json.isNullOrEmpty()) {
            try {
                cachedToken = gson.fromJson(json, AuthenticationToken::class.java)
            } catch (ex: Exception) {
                Log.e("javaClass", "Exception inflating AuthenticationToekn from prefs $ex")
            }
        }
        return cachedToken
    }

    private var cachedToken: AuthenticationToken? = null

    /**
     * Created on first use; MasterKeys.getOrCreate returns the alias of an AES-256-GCM master key,
     * creating the key if it is absent.
     */
    private val prefs: SharedPreferences by lazy {
        val keyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
        EncryptedSharedPreferences.create(
            ENCRYPTED_SHARED_PREFS_NAME,
            keyAlias,
            context,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    companion object {
        private const val ENCRYPTED_SHARED_PREFS_NAME = "encryptedAuth"
        private const val KEY_AUTH_TOKEN = "authToken"
    }
}
