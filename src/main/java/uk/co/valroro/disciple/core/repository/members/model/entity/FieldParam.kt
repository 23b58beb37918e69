/*
 * Pairs a field name with an untyped, nullable value held by FilterParam.
 */
package uk.co.valroro.disciple.core.repository.members.model.entity

data class FieldParam(
    val name: String,
    val value: Any?
)
