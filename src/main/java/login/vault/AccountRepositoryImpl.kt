/*
 * Turns the account service's calls into the repository's results by passing each through one of
 * three helpers. registered serves sign-ups: it maps errors to RegisterError and changes no state.
 * signedIn serves log-ins: it saves the token and clears the held account. current serves calls
 * that return an account and caches that account. Other calls use onSuccess only to move onto the
 * io scheduler and map the value. The account field is the state these helpers share, and
 * currentAccount() returns it only while the vault holds a token. uploadAvatar reads the image at
 * subscription time and streams it through ProgressBody, which reports progress.
 */
package login.vault

import app.config.core.data.upload.ProgressCallback
import app.mobile.common.layers.domain.result.Result
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import login.vault.mapper.DtoMappers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okio.BufferedSink
import uk.co.valroro.disciple.backend.service.account.AccountServiceRetrofit
import uk.co.valroro.disciple.core.kernel.model.entity.Account
import uk.co.valroro.disciple.core.kernel.model.entity.CustomUserField
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.account.model.entity.AuthenticationToken
import uk.co.valroro.disciple.core.repository.account.model.value.RegisterError
import uk.co.valroro.disciple.core.repository.posts.model.value.UploadMediaFile
import uk.co.valroro.disciple.core.service.account.dto.AccountDto
import uk.co.valroro.disciple.core.service.account.dto.AgreedLegalDto
import uk.co.valroro.disciple.core.service.account.dto.AuthenticationTokenDto
import uk.co.valroro.disciple.core.service.account.dto.RegisterRequestDto
import uk.co.valroro.disciple.core.service.account.dto.SignInRequestDto

/**
 * Calls go out on the io scheduler. A log-in saves the token in the vault, which signs every
 * later request, and drops the account of any earlier session; once the vault is cleared (a log-out)
 * there is no current account.
 */
class AccountRepositoryImpl(
    private val accountService: AccountServiceRetrofit,
    private val vault: ActivityRouter
) : AccountRepository {

    /**
     * Written on io threads inside map and read from any thread; volatile keeps each read up to
     * date.
     */
    @Volatile
    private var account: Account? = null

    override fun register(email: String, password: String, pp: Int, tc: Int) = registered(
        accountService.register(RegisterRequestDto(email = email, password = password, privacyPolicyVersion = pp, termsConditionsVersion = tc))
    )

    override fun registerWithFacebook(name: String, token: String, pp: Int, tc: Int) = registered(
        accountService.registerWithFacebook(RegisterRequestDto(displayName = name, token = token, privacyPolicyVersion = pp, termsConditionsVersion = tc))
    )

    override fun registerWithGoogle(name: String, token: String, appsflyerId: String?, pp: Int, tc: Int) = registered(
        accountService.registerWithGoogle(
            RegisterRequestDto(displayName = name, token = token, appsflyerId = appsflyerId, privacyPolicyVersion = pp, termsConditionsVersion = tc)
        )
    )

    override fun login(email: String, password: String) =
        signedIn(accountService.login(SignInRequestDto(email = email, password = password)))

    override fun loginWithFacebook(token: String) =
        signedIn(accountService.loginWithFacebook(SignInRequestDto(token = token)))

    override fun loginWithGoogle(token: String, appsflyerId: String?) =
        signedIn(accountService.loginWithGoogle(SignInRequestDto(token = token, appsflyerId = appsflyerId)))

    /**
     * The service's value is dropped, and the email passed in becomes the success value.
     */
    override fun requestMagicLink(email: String) =
        accountService.requestMagicLink(SignInRequestDto(email = email)).onSuccess { email }

    override fun submitMagicLinkCode(code: String) =
        signedIn(accountService.loginWithMagicLink(SignInRequestDto(code = code)))

    override fun fetchAccount() = current(accountService.getAccount())

    override fun updateDisplayName(displayName: String) = current(accountService.updateAccount(mapOf("display_name" to displayName)))

    /**
     * Even while an account is held, this returns null once vault.load() returns null, as after a
     * log-out.
     */
    override fun currentAccount(): Account? = account?.takeIf { vault.load() != null }

    override fun sendLegalDocuments(pp: Int, tc: Int) = current(accountService.sendLegalDocuments(AgreedLegalDto(pp, tc)))

    /**
     * The mapping is the identity, so only the io scheduler and the Result rewrap are added.
     */
    override fun resendConfirmationEmail() = accountService.resendConfirmationEmail().onSuccess { it }

    /**
     * Maps each DTO in order; an empty list gives an empty ArrayList.
     */
    override fun fetchCustomFields() =
        accountService.getCustomFields().onSuccess { fields -> ArrayList(fields.map { DtoMappers.toCustomUserField(it) }) }

    override fun updateCustomUserValues(body: JsonObject) = current(accountService.updateCustomUserValues(body))
    override fun getBadges(userId: String) = accountService.getBadges(userId).onSuccess { it }

    /**
     * defer delays the file read until subscription, and subscribeOn then runs that read on an io
     * thread instead of the caller's thread.
     */
    override fun uploadAvatar(file: UploadMediaFile, listener: ProgressCallback) = Observable.defer {
        // A path wins over the generator. When both are null, !! throws inside defer, and the
        // Observable emits that error instead of throwing at the caller.
        val bytes = file.path?.let { File(it).readBytes() } ?: file.generator!!().toByteArray()
        accountService.uploadAvatar(file.name, ProgressBody(bytes, listener))
    }.subscribeOn(Schedulers.io())

    /**
     * Errors are wrapped as RegisterError. Neither the vault nor the held account changes, because
     * a sign-up opens no session.
     */
    private fun registered(call: Observable<Result<BasicError, AccountDto>>): Observable<Result<RegisterError, Account>> =
        call.subscribeOn(Schedulers.io()).map { result ->
            result.fold<Result<RegisterError, Account>>({ Result.Error(RegisterError(it)) }, { Result.Success(DtoMappers.toAccount(it)) })
        }

    private fun signedIn(call: Observable<Result<BasicError, AuthenticationTokenDto>>): Observable<Result<BasicError, AuthenticationToken>> =
        call.onSuccess { dto ->
            DtoMappers.toAuthenticationToken(dto).also {
                // Saving runs inside map, so the token is in the vault before the subscriber sees
                // the success.
                vault.save(it)
                // After this, currentAccount() returns null until fetchAccount() or another call
                // that returns an account succeeds.
                account = null
            }
        }

    /**
     * Only a success replaces the held account; an error leaves the earlier one in place.
     */
    private fun current(call: Observable<Result<BasicError, AccountDto>>): Observable<Result<BasicError, Account>> =
        call.onSuccess { dto -> DtoMappers.toAccount(dto).also { account = it } }

    /** Runs the call on the io scheduler and maps its value, passing an error on as it is. */
    private fun <T, R> Observable<Result<BasicError, T>>.onSuccess(map: (T) -> R): Observable<Result<BasicError, R>> =
        subscribeOn(Schedulers.io()).map { result ->
            result.fold<Result<BasicError, R>>({ Result.Error(it) }, { Result.Success(map(it)) })
        }
}

/**
 * An image's bytes, sent a part at a time; the share sent so far goes to the listener in percent, on
 * the main thread.
 */
private class ProgressBody(private val bytes: ByteArray, private val listener: ProgressCallback) : RequestBody() {
    /**
     * The type is the same whatever the file holds.
     */
    override fun contentType() = "image/jpeg".toMediaType()

    /**
     * Because the length is known, OkHttp can send a Content-Length header.
     */
    override fun contentLength() = bytes.size.toLong()

    override fun writeTo(sink: BufferedSink) {
        // For 20000 bytes the parts are 8192, 8192 and 3616, which report 40, 81 and 100 percent
        // after integer division. An empty array skips the loop and reports no progress.
        var sent = 0
        while (sent < bytes.size) {
            val part = minOf(8192, bytes.size - sent)
            sink.write(bytes, sent, part)
            sent += part
            val progress = 100 * sent / bytes.size
            // progress is a new val on each pass, so each posted task reports its own share.
            // Posting the task means the writing thread does not wait for the main thread.
            AndroidSchedulers.mainThread().scheduleDirect { listener.onProgress(progress) }
        }
    }
}
