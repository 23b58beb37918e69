/*
 * Declares the account calls as Retrofit endpoints, each answering with an Observable of Result
 * whose failure side is BasicError. The sign-up calls share one RegisterRequestDto body and return
 * the new AccountDto. The sign-in calls share one SignInRequestDto body and return an
 * AuthenticationTokenDto. The remaining calls read or change the account and mostly return the
 * AccountDto as the server now holds it.
 */
package uk.co.valroro.disciple.backend.service.account

import app.mobile.common.layers.domain.result.Result
import com.google.gson.JsonObject
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import uk.co.valroro.disciple.core.kernel.model.value.BadgesResponse
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.account.dto.AccountDto
import uk.co.valroro.disciple.core.service.account.dto.AgreedLegalDto
import uk.co.valroro.disciple.core.service.account.dto.AuthenticationTokenDto
import uk.co.valroro.disciple.core.service.account.dto.CreateAvatarResponseDto
import uk.co.valroro.disciple.core.service.account.dto.CustomFieldDto
import uk.co.valroro.disciple.core.service.account.dto.RegisterRequestDto
import uk.co.valroro.disciple.core.service.account.dto.SignInRequestDto

/**
 * The account endpoints: signing up and in, and the signed-in user's own account.
 */
interface AccountServiceRetrofit {

    /**
     * Plain sign-up; the Facebook and Google variants below post the same body type to their own
     * sub-path.
     */
    @POST("account")
    fun register(@Body body: RegisterRequestDto): Observable<Result<BasicError, AccountDto>>

    @POST("account/facebook")
    fun registerWithFacebook(@Body body: RegisterRequestDto): Observable<Result<BasicError, AccountDto>>

    @POST("account/google")
    fun registerWithGoogle(@Body body: RegisterRequestDto): Observable<Result<BasicError, AccountDto>>

    /**
     * Plain sign-in; the Facebook and Google variants post the same body type under session/.
     */
    @POST("session")
    fun login(@Body body: SignInRequestDto): Observable<Result<BasicError, AuthenticationTokenDto>>

    @POST("session/facebook")
    fun loginWithFacebook(@Body body: SignInRequestDto): Observable<Result<BasicError, AuthenticationTokenDto>>

    @POST("session/google")
    fun loginWithGoogle(@Body body: SignInRequestDto): Observable<Result<BasicError, AuthenticationTokenDto>>

    /**
     * The success value is typed Any, so it has no fixed shape to decode.
     */
    @POST("magic_link")
    fun requestMagicLink(@Body body: SignInRequestDto): Observable<Result<BasicError, Any>>

    /**
     * Uses the same body type as requestMagicLink, but posts it under session/ and is answered
     * with a token.
     */
    @POST("session/magic_link")
    fun loginWithMagicLink(@Body body: SignInRequestDto): Observable<Result<BasicError, AuthenticationTokenDto>>

    /**
     * No user id is passed, so this differs from getBadges, which names the user in its path.
     */
    @GET("account")
    fun getAccount(): Observable<Result<BasicError, AccountDto>>

    /** The body is {"display_name": name}; the profile then counts as complete. */
    @PUT("account")
    fun updateAccount(@Body body: Map<String, String>): Observable<Result<BasicError, AccountDto>>

    /**
     * Sends the agreed versions and gets back the updated AccountDto.
     */
    @PUT("account/agreed_legal")
    fun sendLegalDocuments(@Body body: AgreedLegalDto): Observable<Result<BasicError, AccountDto>>

    /**
     * Takes no body, and like requestMagicLink its success value is untyped.
     */
    @POST("account/email_confirmation")
    fun resendConfirmationEmail(): Observable<Result<BasicError, Any>>

    /**
     * Returns the field definitions, whose values updateCustomUserValues then sets by field id.
     */
    @GET("custom_user_fields")
    fun getCustomFields(): Observable<Result<BasicError, List<CustomFieldDto>>>

    /** The body is {"values": {field id: value}}; a null or empty value clears the field. */
    @PUT("account/custom_user_values")
    fun updateCustomUserValues(@Body body: JsonObject): Observable<Result<BasicError, AccountDto>>

    /**
     * userId is put into the path as given, so any user's badges can be read.
     */
    @GET("users/{id}/badges")
    fun getBadges(@Path("id") userId: String): Observable<Result<BasicError, BadgesResponse>>

    /** The body is the image's bytes. */
    @POST("account/avatar")
    fun uploadAvatar(@Query("name") name: String, @Body image: RequestBody): Observable<Result<BasicError, CreateAvatarResponseDto>>
}
