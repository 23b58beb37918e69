/*
 * Names one filter, with an optional id, and the field values it carries.
 */
package uk.co.valroro.disciple.core.repository.members.model.entity

data class FilterParam(
    val name: String,
    val id: String?,
    val fields: List<FieldParam>
)
