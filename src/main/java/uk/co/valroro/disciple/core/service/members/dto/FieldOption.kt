package uk.co.valroro.disciple.core.service.members.dto

/**
 * One choice of a list field: the label is shown, the value is sent with the search.
 */
data class FieldOption(
    val label: String = "",
    val value: Any? = null
)
