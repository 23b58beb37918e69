package uk.co.valroro.disciple.core.service.startup.dto

import uk.co.valroro.disciple.core.repository.startup.model.StartupOwnedProduct
import uk.co.valroro.disciple.core.repository.startup.model.StartupOwnedSubscription

/**
 * What the signed-in user owns, as the server knows it at start-up.
 */
data class StartupResponseDto(
    val ownedProducts: List<StartupOwnedProduct> = emptyList(),
    val ownedSubscriptions: List<StartupOwnedSubscription> = emptyList()
)
