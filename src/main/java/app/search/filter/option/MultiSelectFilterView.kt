/*
 * Wraps a MultiSelectOptionView for one list field in single or multi-select mode. bind shows the
 * field's options and current selection, and every selection change rewrites the field's
 * selectedOptions before calling the callback. clear resets both the field and the view.
 */
package app.search.filter.option

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.members.filters.FieldSource
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.domain.members.filters.view.MultiSelectOptionView

class MultiSelectFilterView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Clearable {

    var field: FieldSource? = null
    var multiSelect = false
    var onValueChanged: () -> Unit = EmptyCallback

    fun bind(field: FieldSource, multiSelect: Boolean, onValueChanged: () -> Unit) {
        this.field = field
        this.multiSelect = multiSelect
        this.onValueChanged = onValueChanged
        LayoutInflater.from(context).inflate(R.layout.item_search_filter_multi_select_option, this, true)
        val optionView = findViewById<MultiSelectOptionView>(R.id.view_multi_select_field_option_view)
        optionView.multiselectable = multiSelect
        optionView.setOptions(field.options)
        optionView.setSelectedOptions(field.selectedOptions)
        // The reported selection replaces the field's list instead of adding to it, so the list
        // mirrors the view.
        optionView.onOptionSelectionChanged = { options ->
            field.selectedOptions.clear()
            field.selectedOptions.addAll(options)
            onValueChanged.invoke()
        }
    }

    /**
     * Resets the field's value, its selections and the view, but calls no callback;
     * FilterGroupView.clear notifies the caller afterwards.
     */
    override fun clear() {
        field?.value = null
        field?.selectedOptions?.clear()
        this.findViewById<MultiSelectOptionView>(R.id.view_multi_select_field_option_view).clearSelection()
    }

    private object EmptyCallback : () -> Unit {
        override fun invoke() {
        }
    }
}
