package profile.widget

/** The custom-fields card of a profile; edits to its values go to [listener]. */
class CustomFieldsWidget(private val listener: CustomFieldListener)
