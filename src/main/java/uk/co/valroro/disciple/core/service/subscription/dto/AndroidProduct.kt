/*
 * A store product, known only by its product id.
 */
package uk.co.valroro.disciple.core.service.subscription.dto

data class AndroidProduct(
    val productId: String = ""
)
