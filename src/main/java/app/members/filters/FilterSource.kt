/*
 * Groups the fields of one search filter and applies snapshot, restore and change checks across
 * all of them, while reset touches only the visible fields. The setters return the filter itself
 * so calls can be chained, and each one updates only the first matching field.
 */
package app.members.filters

import uk.co.valroro.disciple.core.service.members.dto.SearchFilter

data class FilterSource(
    val id: String,
    val name: String,
    val label: String?,
    val fields: List<FieldSource>
) {

    fun resetVisible() {
        fields.filter(FieldSource::isVisible).forEach(FieldSource::reset)
    }

    fun hasChanges(): Boolean = fields.any(FieldSource::hasChanges)

    fun isCustomUserFieldEquals() = name == "custom_user_field_equals"

    fun isCustomUserFieldRange() = name == "custom_user_field_range"

    /** Several of the options may be chosen at once. */
    val isMultiSelect get() = isCustomUserFieldEquals()

    fun isGroupMembers() = id == "gm"

    fun isNtcFilter() = id == "ntc"

    fun hasValues() = fields.any(FieldSource::hasValue)

    fun restoreAll() {
        fields.forEach(FieldSource::restore)
    }

    fun snapshotAll() {
        fields.forEach(FieldSource::snapshot)
    }

    fun setFieldValue(name: String, value: Any?) = apply {
        fields.firstOrNull { it.isVisible() && it.name == name }?.select(value)
    }

    /**
     * Unlike the other setters, this one does not check visibility, so it can set a hidden
     * group_key field.
     */
    fun setGroupKey(value: String) = apply {
        fields.firstOrNull { it.name == "group_key" }?.select(value)
    }

    fun setFirstValue(value: Any?) = apply {
        fields.firstOrNull { it.isVisible() }?.select(value)
    }

    class Factory(private val fieldSourceMapper: FieldSource.Factory) {
        /**
         * Fields whose type is unrecognised are left out of the list.
         */
        fun create(filter: SearchFilter) : FilterSource =
            FilterSource(
                id = filter.id,
                name = filter.name,
                label = filter.label,
                fields = filter.fields
                    .mapNotNull(fieldSourceMapper::create)
            )
    }
}
