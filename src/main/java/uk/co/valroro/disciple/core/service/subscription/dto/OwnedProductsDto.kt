/*
 * Holds a serializable list of owned products, supports `in` checks by exact product name, and
 * prints the names comma-separated followed by their count.
 */
package uk.co.valroro.disciple.core.service.subscription.dto

import java.io.Serializable

data class OwnedProductsDto(
    /*List of owned products*/
    private var products: MutableList<OwnedProductDto> = ArrayList()
) : Serializable {

    operator fun contains(productName: String) = products.any {
        it.name == productName
    }

    override fun toString(): String {
        return "OwnedProducts(${products.joinToString(separator = ",", transform = { it.name })}) - count : ${products.size}"
    }
}
