/*
 * Declares the share targets: Facebook, Twitter, or all.
 */
package app.inject.player

enum class SocialNetwork {
    FACEBOOK, TWITTER, ALL
}
