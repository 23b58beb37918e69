/*
 * Callbacks reporting a named field's value being changed or cleared.
 */
package profile.widget

interface CustomFieldListener {
    fun onValueChanged(widget: CustomFieldsWidget, name: String, value: String)
    fun onValueCleared(widget: CustomFieldsWidget, name: String)
}
