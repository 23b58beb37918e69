/*
 * Drives email, Google and Facebook sign-up and sign-in through AccountRepository and publishes
 * each outcome on LiveData fields that the UI observes. Each operation subscribes to a repository
 * stream and adds that subscription to one CompositeDisposable. A Result's error branch goes to an
 * error LiveData, and its success branch goes to the next step. A successful login calls
 * fetchUser, which fills userData or userErrorData. The social flows chain together: a failed
 * Google login may register and then log in again without fallback, and a failed Facebook login
 * registers and then logs in again.
 */
package app.auth.register

import android.content.Intent
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.android.gms.auth.api.Auth

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import io.sentry.Sentry

import org.apache.commons.lang3.StringUtils

import app.analytics.PickRequestCode
import app.mobile.common.layers.domain.result.Result
import login.vault.AccountRepository

import uk.co.valroro.disciple.core.kernel.model.entity.Account
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.account.model.entity.AuthenticationToken
import uk.co.valroro.disciple.core.repository.account.model.value.RegisterError
import uk.co.valroro.disciple.core.repository.app.AppRepository

class RegisterViewModel(private val accountRepository: AccountRepository,
                        private val appRepository: AppRepository) : ViewModel() {
    /**
     * Every subscription made in this class is added here, so onCleared can cancel all pending
     * repository calls at once.
     */
    private val disposables = CompositeDisposable()

    val registerCodeData = MutableLiveData<Int>()
    val accountData = MutableLiveData<Account>()
    val registerErrorData = MutableLiveData<RegisterError>()

    val userData = MutableLiveData<Account>()
    val userErrorData = MutableLiveData<BasicError>()

    val loginErrorData = MutableLiveData<BasicError>()

    val signInFailedData = MutableLiveData<Boolean>()

    val registerStatusData = MutableLiveData<Int>()

    var email = ""
    /**
     * Written only by handleGoogleSignInResult, from the signed-in Google account.
     */
    var googleEmail = ""
        private set

    /**
     * Reads the version from the app registration's legal data and falls back to 0 when legal() or
     * any nested field is null. Every registration call and sendLegalDocuments sends both
     * versions.
     */
    fun getTermsConditionsVersion() = appRepository.appRegistration().legal()?.termsConditions?.version ?: 0
    fun getPrivacyPolicyVersion() = appRepository.appRegistration().legal()?.privacyPolicy?.version ?: 0

    /**
     * Email registration does not log in afterwards. A created account is only published to
     * accountData, and an error goes to registerErrorData.
     */
    fun register(email: String, password: String) { disposables.add(accountRepository.register(email, password, getPrivacyPolicyVersion(), getTermsConditionsVersion()).subscribe(
        {
            it.handle(registerErrorData::postValue) {
                accountData.postValue(it)
            }
        },
        { logError("register()", it) }
    )) }

    fun registerWithFacebook(name: String, token: String) { disposables.add(accountRepository.registerWithFacebook(name, token, getPrivacyPolicyVersion(), getTermsConditionsVersion()).subscribe(
        FacebookRegisterHandler(token, name),
        { logError("registerWithFacebook()", it) }
    )) }

    fun registerWithGoogle(googleDisplayName: String, googleToken: String, appsflyerId: String?) { disposables.add(
        accountRepository.registerWithGoogle(
            googleDisplayName,
            googleToken,
            appsflyerId,
            getPrivacyPolicyVersion(),
            getTermsConditionsVersion()
        ).subscribe(
            GoogleRegisterHandler(googleDisplayName, googleToken, appsflyerId),
            { logError("registerWithGoogle()", it) }
        )) }

    fun login(email: String, password: String) {
        disposables.add(accountRepository.login(StringUtils.trim(email), StringUtils.trim(password)).subscribe(
            {
                it.handle(loginErrorData::postValue) {
                    fetchUser()
                }
            },
            { logError("login()", it) }
        ))
    }

    // On a login error with registerOnError set, a Google registration is attempted instead
    fun loginGoogle(googleDisplayName: String, googleToken: String, appsflyerId: String?, registerOnError: Boolean) { disposables.add(accountRepository.loginWithGoogle(googleToken, appsflyerId).subscribe(
        GoogleLoginHandler(registerOnError, googleDisplayName, googleToken, appsflyerId),
        { logError("loginGoogle()", it) }
    )) }

    fun loginWithFacebook(token: String, displayName: String) { disposables.add(accountRepository.loginWithFacebook(token).subscribe(
        FacebookLoginHandler(displayName, token),
        { logError("loginWithFacebook()", it) }
    )) }

    /**
     * The log hint reads "getUser()" rather than the method name, so search for that string in
     * Sentry.
     */
    fun fetchUser() { disposables.add(accountRepository.fetchAccount().subscribe(
        {
            it.handle(userErrorData::postValue, userData::postValue)
        },
        { logError("getUser()", it) }
    )) }

    /**
     * Kept as a named class so the fallback arguments travel with the subscription and are
     * available if the login fails.
     */
    inner class GoogleLoginHandler(private val registerOnError: Boolean,
                                   private val googleDisplayName: String,
                                   private val googleToken: String,
                                   private val appsflyerId: String?): Consumer<Result<BasicError, AuthenticationToken>> {
        override fun accept(t: Result<BasicError, AuthenticationToken>?) {
            t?.handle({
                // Without registerOnError the error is published as a login error.
                if (registerOnError) { registerWithGoogle(googleDisplayName, googleToken, appsflyerId) } else { loginErrorData.postValue(it) }
            }) {
                // The token is not used here; the repository call is trusted to have stored the
                // session before fetchUser reads the account.
                fetchUser()
            }
        }
    }

    /**
     * After a successful registration, it logs in with the same token. It passes name as the
     * display name, so a later login failure reaches registerWithFacebook with the same pair.
     */
    inner class FacebookRegisterHandler(private val token: String, private val name: String): Consumer<Result<RegisterError, Account>> {
        override fun accept(t: Result<RegisterError, Account>?) {
            t?.handle({
                // An error carrying an exception is rethrown instead of being published
                it.basicError?.exception?.let { exception -> throw exception }
                registerErrorData.postValue(it)
            }) {
                loginWithFacebook(token, name)
            }
        }

    }

    inner class FacebookLoginHandler(private val displayName: String, private val token: String): Consumer<Result<BasicError, AuthenticationToken>> {
        override fun accept(t: Result<BasicError, AuthenticationToken>?) {
            t?.handle({
                // Any login error, whatever its kind, is treated as "no account yet" and leads to
                // a registration attempt instead of being published.
                registerWithFacebook(displayName, token)
            }) {
                fetchUser()
            }
        }
    }

    /**
     * Passes registerOnError = false to loginGoogle, so a login failure after registration is
     * posted to loginErrorData rather than triggering another registration.
     */
    inner class GoogleRegisterHandler(private val googleDisplayName: String,
                                      private val googleToken: String,
                                      private val appsflyerId: String?): Consumer<Result<RegisterError, Account>> {
        override fun accept(t: Result<RegisterError, Account>?) {
            t?.handle(registerErrorData::postValue) {
                loginGoogle(googleDisplayName, googleToken, appsflyerId, false)
            }
        }

    }

    fun handleGoogleSignInResult(requestCode: Int, data: Intent?) {
        // Results for other request codes are ignored, so this can be called from any
        // onActivityResult.
        if (requestCode == PickRequestCode.GOOGLE_SIGN_IN.ordinal) {
            val res = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
            if (res.isSuccess) {
                val result = res.signInAccount

                googleEmail = result?.email.toString()
                val googleDisplayName = result?.displayName
                val googleToken = result?.idToken

                // If the name or the ID token is missing, nothing is posted and the flow simply
                // stops. When both are present, the attribution id is null and registerOnError is
                // true, so an unknown user is registered automatically.
                if (googleDisplayName != null && googleToken != null) {
                    loginGoogle(googleDisplayName, googleToken, null, true)
                }
            } else {
                // Only an unsuccessful sign-in result sets this flag; a successful result that
                // lacks a token does not.
                signInFailedData.postValue(true)
            }
        }
    }

    override fun onCleared() {
        // Disposing here stops pending calls from posting to LiveData once the owning screen is
        // gone.
        disposables.dispose()
    }

    fun sendLegalDocuments() {
        // A successful result is ignored on purpose; only a failure is observable, and only
        // through logError.
        disposables.add(accountRepository.sendLegalDocuments(getPrivacyPolicyVersion(), getTermsConditionsVersion()).subscribe(
            {
            },
            { logError("sendLegalDocuments()", it) }
        ))
    }

    // Logs the failure and reports it to Sentry, tagged with the calling function
    fun logError(hint: String, throwable: Throwable) {
        // For example, "login()" becomes "app.auth.register.RegisterViewModel#login()", and this
        // one string is used for both Logcat and Sentry.
        val message = RegisterViewModel::class.java.canonicalName + "#" + hint
        Log.e("RegisterViewModel", message, throwable)
        Sentry.captureException(throwable, message)
    }
}
