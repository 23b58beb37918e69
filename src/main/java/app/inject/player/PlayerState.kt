/*
 * Declares the player's states, from ready and buffering to error kinds.
 */
package app.inject.player

enum class PlayerState {
    Ready, PlayerReady, Buffering, Error, StreamError, UserConnectivity
}
