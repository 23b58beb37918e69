package uk.co.valroro.disciple.core.service.config.dto

/**
 * The in-app purchase names that count as premium: products and subscriptions.
 */
data class IapDto(
    val premiumProducts: List<String> = emptyList(),
    val premiumSubscriptions: List<String> = emptyList()
)
