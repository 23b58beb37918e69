/*
 * One mailing entry, with its id, its name, and whether it is opted out.
 */
package uk.co.valroro.disciple.core.repository.account.model.entity

data class MailingItem(
    val id: Long,
    val name: String,
    val optOut: Boolean
)
