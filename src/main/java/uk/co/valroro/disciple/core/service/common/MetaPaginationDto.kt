package uk.co.valroro.disciple.core.service.common

/**
 * Paging data of a list response: next is the url or token of the next page, null on the last
 * one; totalCount counts the items of every page.
 */
data class MetaPaginationDto(
    val next: String? = null,
    val totalCount: Int = 0
)
