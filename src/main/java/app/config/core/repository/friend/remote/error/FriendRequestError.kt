package app.config.core.repository.friend.remote.error

/** Why a friend request was refused. */
enum class FriendRequestError {
    IGNORED,
    ALREADY_EXISTS,
    DISABLED,
    CANNOT_BE_ANONYMOUS,
    CANNOT_SEND_TO_ITSELF,
    ERROR_404,
    ERROR_400
}
