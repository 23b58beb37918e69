/*
 * Declares a holder class whose only member is a five-value error kind enum.
 */
package app.errors

class AppError {
    enum class Kind { streamError, userConnectivity, ignore, generic, unknown }
}
