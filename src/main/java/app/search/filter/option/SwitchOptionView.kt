/*
 * Shows a labelled switch for one FieldSource, where on stores true and off stores null, and
 * reports each toggle through onValueChanged. bind inflates the switch and must be called before
 * clear.
 */
package app.search.filter.option

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.members.filters.FieldSource
import kotlinx.android.synthetic.main.item_search_filter_switch_option.view.*
import org.jetbrains.anko.onCheckedChange
import uk.co.valroro.bildetbandendgb.R

class SwitchOptionView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Clearable {

    var field: FieldSource? = null
    var onValueChanged: () -> Unit = {}

    fun bind(field: FieldSource, onValueChanged: () -> Unit) {
        this.field = field
        this.onValueChanged = onValueChanged
        LayoutInflater.from(context).inflate(R.layout.item_search_filter_switch_option, this, true).apply {
            label.setText(field.label)
            // Only a value of exactly true starts checked. The state is set before the listener is
            // attached, so this fires no change.
            switchBox.setChecked(field.value == true)

            switchBox.onCheckedChange { _, isChecked ->
                if (isChecked) {
                    field.value = true
                } else {
                    // Null rather than false, so an off switch leaves the field unset.
                    field.value = null
                }
                onValueChanged()
            }
        }
    }

    override fun clear() {
        field?.value = null
        switchBox.setChecked(false)
    }
}
