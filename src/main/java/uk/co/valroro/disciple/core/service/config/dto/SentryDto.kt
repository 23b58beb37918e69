package uk.co.valroro.disciple.core.service.config.dto

/**
 * Error reporting: on only when enabled, with the share of traces to send.
 */
data class SentryDto(
    val enabled: Boolean = false,
    val tracesSampleRate: Double? = null
)
