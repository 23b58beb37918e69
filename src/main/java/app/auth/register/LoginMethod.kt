/*
 * Enumerates three login methods, with constant names in lower case.
 */
package app.auth.register

enum class LoginMethod {
    email, facebook, gmail
}
