/*
 * The products and subscriptions the user owns, as fetchStartup returns them.
 */
package uk.co.valroro.disciple.core.repository.startup.model

data class StartupResponse(
    val ownedProducts: List<StartupOwnedProduct>,
    val ownedSubscriptions: List<StartupOwnedSubscription>
)
