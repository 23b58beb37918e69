package uk.co.valroro.data.core.service.billing

import app.startup.StartupRepository
import io.reactivex.Observable
import uk.co.valroro.disciple.core.service.subscription.dto.OwnedProductDto
import uk.co.valroro.disciple.core.service.subscription.dto.OwnedProductsDto

/** The products that the signed-in user has bought, as the server's start-up data lists them. */
class BillingService(private val startupRepository: StartupRepository) {

    /** As the last start-up fetch said; none before one succeeded. */
    fun ownedProducts(): OwnedProductsDto = OwnedProductsDto(
            startupRepository.startupResponse()?.ownedProducts.orEmpty().map { OwnedProductDto(it.product_name) }.toMutableList())

    /** Fetches the start-up data afresh; a failed fetch leaves none owned. */
    fun fetchOwnedProducts(): Observable<OwnedProductsDto> = startupRepository.fetchStartup().map { ownedProducts() }
}
