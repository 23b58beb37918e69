/*
 * Holds the name of one owned product, as startup returns it.
 */
package uk.co.valroro.disciple.core.repository.startup.model

data class StartupOwnedProduct(val product_name: String)
