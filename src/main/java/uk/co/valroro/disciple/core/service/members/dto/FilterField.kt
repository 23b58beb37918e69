package uk.co.valroro.disciple.core.service.members.dto

/**
 * One field of a search filter. type names the kind of input; options are set for list fields.
 */
data class FilterField(
    val name: String = "",
    val label: String? = null,
    val type: String? = null,
    val value: Any? = null,
    val onlyIfField: List<FieldOnlyIfField>? = null,
    val options: List<FieldOption>? = null
)
