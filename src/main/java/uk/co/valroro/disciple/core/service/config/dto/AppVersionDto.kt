package uk.co.valroro.disciple.core.service.config.dto

/**
 * The builds of one distribution: below the minimum the app must be upgraded, below the latest
 * an upgrade is offered.
 */
data class AppVersionDto(
    val minimumBuild: Int = 0,
    val latestBuild: Int = 0
)
