package profile.widget

import uk.co.valroro.disciple.core.kernel.model.entity.CustomUserField
import uk.co.valroro.disciple.core.kernel.model.value.ValueType

/** The custom-fields card of a profile; what a tap on a value opens goes to [listener]. */
class CustomFieldsWidget(private val listener: CustomFieldListener) {

    /** The fields shown, each with the member's value. */
    var rows: List<Pair<CustomUserField, String>> = emptyList()

    /** A link is handed on to be opened; any other value to look for the members who gave it. */
    fun onValueClicked(field: CustomUserField, value: String) =
        if (field.valueType == ValueType.URL) listener.onValueCleared(this, value) else listener.onValueChanged(this, field.title, value)
}
