package uk.co.valroro.disciple.core.service.members.dto

/**
 * A visibility rule of a filter field: the field shows only when the field called name has this
 * value, one of a list of values, or (value null) any value.
 */
data class FieldOnlyIfField(
    val name: String = "",
    val value: Any? = null
)
