/*
 * Turns FilterSource objects into a MembersSearchParam. Filters that have values, or any field
 * with a non-null value, become a FilterParam of their convertible fields. Each field becomes a
 * FieldParam holding a long, the raw value or a list of selected option values.
 */
package app.members.filters

import uk.co.valroro.disciple.core.repository.members.model.entity.FieldParam
import uk.co.valroro.disciple.core.repository.members.model.entity.FilterParam
import uk.co.valroro.disciple.core.repository.members.model.entity.MembersSearchParam

class MembersSearchParamFactory() {

    fun buildSearchParam(filters: List<FilterSource>): MembersSearchParam {
        // A hidden field with a value, such as a group's key, counts as set here.
        val activeFilters = filters.filter { filter -> filter.hasValues() || filter.fields.any { it.value != null } }
        // A filter whose fields all convert to null is dropped, so no FilterParam with an empty
        // field list is sent.
        val filterParams = activeFilters.map { filter ->
            filter.fields
                    .mapNotNull { field -> toFieldParam(field) }
                    .let { fieldParams ->
                        if (fieldParams.isEmpty()) null
                        else FilterParam(filter.name, filter.id, fieldParams)
                    }
        }.filterNotNull()
        return MembersSearchParam(filterParams)
    }

    fun toFieldParam(fieldSource: FieldSource): FieldParam? {
        if (fieldSource.value != null) {
            val value = fieldSource.value!!
            if (value is Double) {
                // Doubles are truncated toward zero, so 3.9 becomes 3.
                return FieldParam(fieldSource.name, value.toLong())
            } else if (fieldSource.type == FieldType.NUMBER) {
                val longValue = try {
                    // A NUMBER field holding "42" becomes 42L, while "4.2" or "abc" throws and the
                    // field is dropped.
                    value.toString().toLong()
                } catch (e: NumberFormatException) {
                    null
                }
                return if (longValue != null) FieldParam(fieldSource.name, longValue) else null
            }
            return FieldParam(fieldSource.name, value)
        } else if (fieldSource.selectedOptions.size > 0) {
            val optionValues = fieldSource.selectedOptions.map { option -> option.value }
            return FieldParam(fieldSource.name, optionValues)
        }
        return null
    }

}
