/*
 * One mailing list, with whether the user has opted out of it.
 */
package uk.co.valroro.disciple.core.service.account.dto

data class MailingItemDto(
    val id: Long = 0,
    val name: String = "",
    val optOut: Boolean = false
)
