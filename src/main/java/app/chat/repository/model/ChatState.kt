package app.chat.repository.model

/**
 * Where the user stands with a live stream's chat.
 */
enum class ChatState {
    NOT_ALLOWED_FREE_USER,
    NOT_ALLOWED_PRIVATE_GROUP,
    CONNECTING,
    ALLOWED,
    FULL,
    CONNECTION_ERROR,
    STREAM_FINISHED
}
