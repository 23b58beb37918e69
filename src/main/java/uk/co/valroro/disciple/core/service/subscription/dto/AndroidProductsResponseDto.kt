/*
 * Extracts product ids from the optional android_products list, giving an empty list or array when
 * that list is absent.
 */
package uk.co.valroro.disciple.core.service.subscription.dto

data class AndroidProductsResponseDto(
    val android_products: List<AndroidProduct>? = null
) {
    fun productIds() : List<String> {
        return android_products?.map {
            it.productId
        } ?: emptyList()
    }

    fun productsIdsArray() : Array<String> {
        return productIds().toTypedArray()
    }
}
