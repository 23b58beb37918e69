/*
 * Declares two paywall states: on hold or list.
 */
package app.inject.paywall

enum class PayWallState {
    ON_HOLD, LIST
}
