package login.vault

import app.config.core.data.upload.ProgressCallback
import app.mobile.common.layers.domain.result.Result
import com.google.gson.JsonObject
import i.c.i_2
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

    fun register(email: String, password: String, pp: Int, tc: Int): i_2<Result<RegisterError, Account>>

    fun registerWithFacebook(name: String, token: String, pp: Int, tc: Int): i_2<Result<RegisterError, Account>>

    fun registerWithGoogle(name: String, token: String, appsflyerId: String?, pp: Int, tc: Int): i_2<Result<RegisterError, Account>>

    fun login(email: String, password: String): i_2<Result<BasicError, AuthenticationToken>>

    fun loginWithFacebook(token: String): i_2<Result<BasicError, AuthenticationToken>>

    fun loginWithGoogle(token: String, appsflyerId: String?): i_2<Result<BasicError, AuthenticationToken>>

    /** Has a one-time code sent to the email; the success value is that email. */
    fun requestMagicLink(email: String): i_2<Result<BasicError, String>>

    fun submitMagicLinkCode(code: String): i_2<Result<BasicError, AuthenticationToken>>

    /** Fetches the signed-in user's account, which then becomes the current one. */
    fun fetchAccount(): i_2<Result<BasicError, Account>>

    /** Sets the user's display name, which completes the profile; the account that comes back becomes the current one. */
    fun updateDisplayName(displayName: String): i_2<Result<BasicError, Account>>

    /** The account last fetched in this session, null before the first fetch. */
    fun currentAccount(): Account?

    fun sendLegalDocuments(pp: Int, tc: Int): i_2<Result<BasicError, Account>>

    fun resendConfirmationEmail(): i_2<Result<BasicError, Any>>

    fun fetchCustomFields(): i_2<Result<BasicError, ArrayList<CustomUserField>>>

    /**
     * Saves the user's custom field values, {"values": {field id: value}}; the account that comes
     * back becomes the current one.
     */
    fun updateCustomUserValues(body: JsonObject): i_2<Result<BasicError, Account>>
    /** The badges that the member with this id has earned. */
    fun getBadges(userId: String): i_2<Result<BasicError, BadgesResponse>>

    /** Makes [file] the signed-in user's avatar, telling [listener] how much of it has gone. */
    fun uploadAvatar(file: UploadMediaFile, listener: ProgressCallback): i_2<Result<BasicError, CreateAvatarResponseDto>>
}
