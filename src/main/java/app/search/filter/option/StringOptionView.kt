/*
 * Binds one FieldSource to a single text input, optionally limited to numeric entry, and updates
 * the field on each edit. bind inflates the input and must be called before clear.
 */
package app.search.filter.option

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.members.filters.FieldSource
import kotlinx.android.synthetic.main.item_search_filter_string_option.view.*
import org.jetbrains.anko.textChangedListener
import uk.co.valroro.bildetbandendgb.R

class StringOptionView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Clearable {

    var field: FieldSource? = null
    var onValueChanged: () -> Unit = {}

    fun setNumeric(numeric: Boolean) {
    }

    fun bind(field: FieldSource, isNumeric: Boolean, onValueChanged: () -> Unit) {
        this.field = field
        this.onValueChanged = onValueChanged
        LayoutInflater.from(context).inflate(R.layout.item_search_filter_string_option, this, true).apply {
            editText.setText(field.value?.toString())
            // Numeric mode only restricts the keyboard, so the field still receives the typed text
            // as a String, such as "42".
            editText.inputType = if (isNumeric) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT

            // Blank input clears the bound value
            editText.textChangedListener { afterTextChanged { value ->
                field.value = value?.let { if (it.isNotBlank()) it.toString() else null }
                onValueChanged()
            } }
        }
    }

    override fun clear() {
        field?.value = null
        // Setting null text empties the input, so the listener stores null and calls
        // onValueChanged.
        editText.setText(null)
    }

}
