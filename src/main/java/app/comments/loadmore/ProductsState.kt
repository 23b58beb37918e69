/*
 * Subscription products lookup state: none, in progress, or loaded with owned products.
 */
package app.comments.loadmore

import uk.co.valroro.disciple.core.service.subscription.dto.OwnedProductsDto

sealed class ProductsState {
    object Empty : ProductsState()
    object Loading : ProductsState()
    class Loaded(val products: OwnedProductsDto) : ProductsState()
}
