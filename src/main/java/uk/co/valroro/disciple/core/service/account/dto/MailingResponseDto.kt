/*
 * The user's mailing lists, an empty list by default.
 */
package uk.co.valroro.disciple.core.service.account.dto

data class MailingResponseDto(
    val mailingLists: List<MailingItemDto> = emptyList()
)
