package app.ui.field

import android.annotation.SuppressLint
import android.content.Context
import android.text.InputType
import android.text.TextWatcher
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import android.widget.TextView
import app.theme.ColorUtils
import com.google.gson.JsonObject
import uk.co.valroro.disciple.core.kernel.model.entity.CustomUserField
import uk.co.valroro.disciple.core.kernel.model.entity.CustomValue
import uk.co.valroro.disciple.core.kernel.model.value.ValueType

/**
 * One custom profile field to fill in: its title over a text input, which offers the field's
 * choices as a drop-down list when it has them. The field's value is the text; it has changed when
 * it differs from the value the view started with.
 */
@SuppressLint("ViewConstructor")
class CustomFieldView(context: Context, val field: CustomUserField, private val value: CustomValue?, onboarding: Boolean) : LinearLayout(context) {

    private val title = TextView(context)
    private val input = AutoCompleteTextView(context)

    val text: String
        get() = input.text.toString()

    init {
        orientation = VERTICAL
    }

    fun render() {
        removeAllViews()
        addView(title)
        addView(input)
        input.setText(value?.value.orEmpty())
        input.inputType = InputType.TYPE_CLASS_TEXT or if (field.valueType == ValueType.URL) InputType.TYPE_TEXT_VARIATION_URI else 0
        if (field.valueType == ValueType.ENUM) {
            input.setAdapter(ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, field.choices.map { it.label }))
            input.setOnClickListener { input.showDropDown() }
        }
        refresh()
    }

    /** Applies the title and the theme's colours again, as after a change of configuration. */
    fun refresh() {
        title.text = if (field.mandatory) "${field.title} *" else field.title
        val textColor = ColorUtils.themeColors(context).color("wall_text")
        title.setTextColor(textColor)
        input.setTextColor(textColor)
    }

    fun setTextWatcher(watcher: TextWatcher) = input.addTextChangedListener(watcher)

    fun isChanged(): Boolean = text != value?.value.orEmpty()

    fun showError(message: String?) {
        input.error = message
    }

    /** Puts the value under the field's id. */
    fun writeValue(target: JsonObject) = target.addProperty(field.id.toString(), text)
}
