/*
 * Holds one editable filter field: its current value or, for list fields, its chosen options,
 * together with a baseline used to detect and undo edits. snapshot makes the current state the
 * baseline, restore returns to it, and reset clears the state but keeps the baseline. So after a
 * reset, hasChanges reports true if anything had been set. The baseline lives in body properties,
 * so it plays no part in the data class's equals, hashCode or copy.
 */
package app.members.filters

import uk.co.valroro.disciple.core.service.members.dto.FieldOnlyIfField
import uk.co.valroro.disciple.core.service.members.dto.FieldOption
import uk.co.valroro.disciple.core.service.members.dto.FilterField

data class FieldSource(
    val name: String,
    val label: String? = null,
    val type: FieldType? = null,
    var value: Any? = null,
    val onlyIfField: List<FieldOnlyIfField>? = null,
    val options: List<FieldOption> = emptyList(),
    val selectedOptions: MutableList<FieldOption> = ArrayList()
) {

    private var initialValue: Any? = value
    private val initialSelected = ArrayList(selectedOptions)

    fun reset() {
        value = null
        selectedOptions.clear()
    }

    fun hasChanges(): Boolean =
        value != initialValue || initialSelected != selectedOptions

    fun hasValue(): Boolean = type != FieldType.HIDDEN && (value != null || selectedOptions.size > 0)

    fun isVisible(): Boolean = type != FieldType.HIDDEN

    fun restore() {
        value = initialValue
        selectedOptions.clear()
        selectedOptions.addAll(initialSelected)
    }

    fun select(value: Any?) {
        // List fields add the first option whose value equals the argument, and a value that
        // matches no option is ignored.
        if (type == FieldType.LIST) {
            options
                .firstOrNull { option -> option.value == value }
                ?.let { selectedOptions.add(it) }
        } else {
            this.value = value
        }
    }

    fun snapshot() {
        initialValue = value
        initialSelected.clear()
        initialSelected.addAll(selectedOptions)
    }

    class Factory(
        private val fieldTypeMapper: FieldType.Mapper
    ) {

        /**
         * Gives null for an unrecognised type string, and a missing options list becomes empty.
         */
        fun create(filterField: FilterField) : FieldSource? =
            fieldTypeMapper.parse(filterField.type)
                ?.let {
                    FieldSource(
                        name = filterField.name,
                        label = filterField.label,
                        type = it,
                        value = filterField.value,
                        onlyIfField = filterField.onlyIfField,
                        options = filterField.options ?: emptyList()
                    )
                }
    }
}
