package uk.co.valroro.disciple.core.service.config.dto

/**
 * Sign-up and premium settings: a free app counts every member as subscribed, forced premium puts
 * the paywall before members without an active subscription.
 */
class RegistrationDto(
    private val freeApplication: Boolean = false,
    private val forcePremium: Boolean = false,
    private val legal: LegalsDto? = null,
    private val sentry: SentryDto? = null
) {
    fun freeApplication() = freeApplication

    fun forcePremium() = forcePremium

    fun legal() = legal

    fun sentry() = sentry
}
