/*
 * One choice of a list custom field: its id and shown label.
 */
package uk.co.valroro.disciple.core.service.account.dto

data class ChoiceDto(
    val id: Long = 0,
    val label: String = ""
)
