package app.config.core.repository.friend.remote.error

import uk.co.valroro.disciple.core.kernel.model.value.BasicError

/** Why a friend request was refused. */
enum class FriendRequestError {
    IGNORED,
    ALREADY_EXISTS,
    DISABLED,
    CANNOT_BE_ANONYMOUS,
    CANNOT_SEND_TO_ITSELF,
    ERROR_404,
    ERROR_400;

    companion object {
        /** The server's refusal: its status, and for a 422 the reason it gives under "code". */
        fun of(error: BasicError): FriendRequestError = when (error.errorCode) {
            401 -> CANNOT_BE_ANONYMOUS
            404 -> ERROR_404
            else -> values().firstOrNull { it.name.equals(error.getError("code"), ignoreCase = true) } ?: ERROR_400
        }
    }
}
