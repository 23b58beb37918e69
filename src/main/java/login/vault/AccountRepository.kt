package login.vault

import app.config.core.data.upload.ProgressCallback
import app.mobile.common.layers.domain.result.Result
import com.google.gson.JsonObject
import io.reactivex.Observable
import uk.co.valroro.disciple.core.kernel.model.entity.Account
import uk.co.valroro.disciple.core.kernel.model.entity.CustomUserField
import uk.co.valroro.disciple.core.kernel.model.value.BadgesResponse
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.account.model.entity.AuthenticationToken
import uk.co.valroro.disciple.core.repository.account.model.value.RegisterError
import uk.co.valroro.disciple.core.repository.posts.model.value.UploadMediaFile
import uk.co.valroro.disciple.core.service.account.dto.CreateAvatarResponseDto

/**
 * Signing up and in, and the signed-in user's account. pp and tc are the versions of the privacy
 * policy and of the terms that the user agreed to. A sign-up gives the account but opens no
 * session: a log-in follows it.
 */
interface AccountRepository {

    fun register(email: String, password: String, pp: Int, tc: Int): Observable<Result<RegisterError, Account>>

    fun registerWithFacebook(name: String, token: String, pp: Int, tc: Int): Observable<Result<RegisterError, Account>>

    fun registerWithGoogle(name: String, token: String, appsflyerId: String?, pp: Int, tc: Int): Observable<Result<RegisterError, Account>>

    fun login(email: String, password: String): Observable<Result<BasicError, AuthenticationToken>>

    fun loginWithFacebook(token: String): Observable<Result<BasicError, AuthenticationToken>>

    fun loginWithGoogle(token: String, appsflyerId: String?): Observable<Result<BasicError, AuthenticationToken>>

    /** Has a one-time code sent to the email; the success value is that email. */
    fun requestMagicLink(email: String): Observable<Result<BasicError, String>>

    fun submitMagicLinkCode(code: String): Observable<Result<BasicError, AuthenticationToken>>

    /** Fetches the signed-in user's account, which then becomes the current one. */
    fun fetchAccount(): Observable<Result<BasicError, Account>>

    /** Sets the user's display name, which completes the profile; the account that comes back becomes the current one. */
    fun updateDisplayName(displayName: String): Observable<Result<BasicError, Account>>

    /** The account last fetched in this session, null before the first fetch. */
    fun currentAccount(): Account?

    fun sendLegalDocuments(pp: Int, tc: Int): Observable<Result<BasicError, Account>>

    fun resendConfirmationEmail(): Observable<Result<BasicError, Any>>

    fun fetchCustomFields(): Observable<Result<BasicError, ArrayList<CustomUserField>>>

    /**
     * Saves the user's custom field values, {"values": {field id: value}}; the account that comes
     * back becomes the current one.
     */
    fun updateCustomUserValues(body: JsonObject): Observable<Result<BasicError, Account>>
    /** The badges that the member with this id has earned. */
    fun getBadges(userId: String): Observable<Result<BasicError, BadgesResponse>>

    /** Makes [file] the signed-in user's avatar, telling [listener] how much of it has gone. */
    fun uploadAvatar(file: UploadMediaFile, listener: ProgressCallback): Observable<Result<BasicError, CreateAvatarResponseDto>>
}
