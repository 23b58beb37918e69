package uk.co.valroro.disciple.core.repository.account.model.value

import uk.co.valroro.disciple.core.kernel.model.value.BasicError

/**
 * Reads a failed registration from the server's field errors: the message under "email" or
 * "google_uid" says "has already been taken" or "can't be blank".
 */
class RegisterError(val basicError: BasicError?) {

    val isEmailError: Boolean
        get() = basicError?.getError(EMAIL) != null

    fun emailAlreadyTaken(): Boolean = fieldSays(EMAIL, TAKEN)

    /**
     * Facebook shared no email address with the app, so the server had none to register.
     */
    fun facebookRegisterEmailMissing(): Boolean = fieldSays(EMAIL, BLANK)

    fun googleUserAlreadyTaken(): Boolean = fieldSays(GOOGLE_UID, TAKEN)

    private fun fieldSays(key: String, text: String): Boolean =
        basicError?.getError(key)?.contains(text, ignoreCase = true) == true

    companion object {
        private const val EMAIL = "email"
        private const val GOOGLE_UID = "google_uid"
        private const val TAKEN = "taken"
        private const val BLANK = "blank"
    }
}
