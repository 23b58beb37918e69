/*
 * A named member search filter and the fields it is made of.
 */
package uk.co.valroro.disciple.core.service.members.dto

data class SearchFilter(
    val id: String = "",
    val name: String = "",
    val label: String? = null,
    val fields: List<FilterField> = emptyList()
)
