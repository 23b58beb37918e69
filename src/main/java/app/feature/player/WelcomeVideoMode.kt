package app.feature.player

/** How the welcome video is played. */
enum class WelcomeVideoMode
