package uk.co.valroro.disciple.core.service.subscription.dto

import java.io.Serializable

/**
 * Serializable, as OwnedProductsDto holding it is.
 */
data class OwnedProductDto(
    val name: String = ""
) : Serializable
