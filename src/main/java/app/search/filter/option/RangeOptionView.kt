/*
 * Edits a from/to pair of filter fields through two text inputs, writing each edit back to its
 * FieldSource and notifying the owner via onValueChanged. bind must run before clear, since bind
 * inflates the inputs and stores the fields that clear resets.
 */
package app.search.filter.option

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.members.filters.FieldSource
import kotlinx.android.synthetic.main.item_search_filter_range_option.view.*
import org.jetbrains.anko.textChangedListener
import uk.co.valroro.bildetbandendgb.R

class RangeOptionView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Clearable {

    private var fieldFrom: FieldSource? = null
    private var fieldTo: FieldSource? = null
    var onValueChanged: () -> Unit = {}

    fun bind(fieldFrom: FieldSource, fieldTo: FieldSource, onValueChanged: () -> Unit) {
        this.fieldFrom = fieldFrom
        this.fieldTo = fieldTo
        this.onValueChanged = onValueChanged
        // The inputs are filled before the listeners are attached, so showing the stored values
        // does not fire onValueChanged.
        LayoutInflater.from(context).inflate(R.layout.item_search_filter_range_option, this, true).apply {
            from.setText(fieldFrom.value?.toString())
            to.setText(fieldTo.value?.toString())
            // Blank input clears the bound value
            from.textChangedListener { afterTextChanged { value ->
                fieldFrom.value = value?.let { text -> if (text.isNotBlank()) text.toString() else null }
                onValueChanged()
            } }
            to.textChangedListener { afterTextChanged { value ->
                fieldTo.value = value?.let { text -> if (text.isNotBlank()) text.toString() else null }
                onValueChanged()
            } }
        }
    }

    override fun clear() {
        fieldFrom?.value = null
        fieldTo?.value = null
        // Clearing the text also fires the listeners above, which store null again and call
        // onValueChanged once per input.
        from.setText(null)
        to.setText(null)
    }
}
