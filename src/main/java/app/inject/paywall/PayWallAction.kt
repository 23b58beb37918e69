/*
 * Declares two paywall actions: log in or exit.
 */
package app.inject.paywall

enum class PayWallAction {
    LOGIN, EXIT
}
