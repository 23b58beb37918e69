package uk.co.valroro.domain.members.filters.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.view_multiselect_dropdown.view.*
import app.dimensions.dpToPx
import org.jetbrains.anko.onClick
import app.theme.ColorUtils
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.core.service.members.dto.FieldOption
import uk.co.valroro.helpers.hideKeyboard
import uk.co.valroro.theme.widget.text.DTextView

class MultiSelectOptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_multiselect_dropdown, this, true)

        // The click lambda reads options only when a click arrives, after construction has
        // finished, so the property declared below is already initialised even though this init
        // block comes first.
        this.onClick {
            when {
                // With no options set, a click does nothing and no popup appears.
                options.size > 0 -> showDropdown()
            }
        }
    }

    private val options = mutableListOf<FieldOption>()
    private val selectedOptions = mutableListOf<FieldOption>()
    var multiselectable = true
    var onOptionSelectionChanged: (List<FieldOption>) -> Unit = {}


    fun setOptions(options: List<FieldOption>) {
        this.options.clear()
        this.options.addAll(options)
    }

    /**
     * Replaces the selection and rebuilds the chips without calling onOptionSelectionChanged. Set
     * multiselectable first, because chips take their layout and click behaviour from it when they
     * are created.
     */
    fun setSelectedOptions(options: List<FieldOption>) {
        this.selectedOptions.clear()
        this.selectedOptions.addAll(options)
        this.flowLayout.removeAllViews()
        this.selectedOptions.forEach {
            this.flowLayout.addView(createChipView(it.label))
        }
    }

    fun showDropdown() {
        hideKeyboard()
        val recyclerView = RecyclerView(context)
        val popUp = PopupWindow(context)
        popUp.setBackgroundDrawable(ColorUtils.fromContext(context).drawable("filters_dropdown_background"))
        popUp.isOutsideTouchable = true
        popUp.isFocusable = true
        // The popup is as wide as this view and 200dp tall, converted to pixels for the screen
        // density.
        popUp.width = this.width
        popUp.height = context.dpToPx(200)
        popUp.contentView = recyclerView

        recyclerView.layoutManager = LinearLayoutManager(context)
        val adapter =
            DropdownAdapter { label ->
                if (!multiselectable) {
                    this.selectedOptions.clear()
                    this.flowLayout.removeAllViews()
                }

                // Options are matched by label. Picking a label that is already selected does
                // nothing and leaves the popup open, and with duplicate labels only the first
                // matching option is used.
                val selectedOption = this.selectedOptions.find { it.label == label }

                if (selectedOption == null) {
                    this.options.find { it.label == label }?.apply {
                        this@MultiSelectOptionView.selectedOptions.add(this)
                        // The callback receives the view's own mutable list, not a copy, so later
                        // selections and removals change the list the receiver already holds.
                        onOptionSelectionChanged(this@MultiSelectOptionView.selectedOptions)
                    }
                    this.flowLayout.addView(createChipView(label))
                    popUp.dismiss()
                }
            }

        adapter.items.clear()
        adapter.items.addAll(this.options.map { it.label })
        adapter.notifyDataSetChanged()

        recyclerView.adapter = adapter

        popUp.showAsDropDown(this)
    }

    /**
     * Does not call onOptionSelectionChanged.
     */
    fun clearSelection() {
        selectedOptions.clear()
        flowLayout.removeAllViews()
    }

    /**
     * Chips do not follow later changes to multiselectable. Single-select chips get no click
     * handler, so they can only be replaced, not removed.
     */
    private fun createChipView(label: String): View {
        val layoutResId =
            when {
                multiselectable -> R.layout.view_multiselect_dropdown_chip
                else -> R.layout.view_single_select_dropdown_chip
            }
        val view = LayoutInflater.from(context).inflate(layoutResId, null)
        view.findViewById<DTextView>(R.id.label).apply {
            text = label
        }
        when {
            multiselectable -> {
                view.onClick {
                    flowLayout.removeView(view)
                    // The option is looked up in options by label and then removed from
                    // selectedOptions by equality.
                    val selectedOption = this.options.find { it.label == label }
                    if (selectedOption != null) {
                        selectedOptions.remove(selectedOption)
                        onOptionSelectionChanged(selectedOptions)
                    }
                }
            }
        }
        return view
    }

    internal class DropdownAdapter(private val onClick: (String) -> Unit) :
        RecyclerView.Adapter<DropdownAdapter.DropdownViewHolder>() {

        internal val items = mutableListOf<String>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DropdownViewHolder {
            val context = parent.context
            val view =
                LayoutInflater.from(context).inflate(R.layout.item_filter_dropdown, parent, false)

            return DropdownViewHolder(view, onClick)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: DropdownViewHolder, position: Int) {
            holder.bindLabel(items[position])
        }

        internal class DropdownViewHolder(
            val view: View,
            val onClick: (String) -> Unit
        ) : RecyclerView.ViewHolder(view) {

            fun bindLabel(label: String) {
                view.findViewById<DTextView>(R.id.label).apply {
                    text = label
                }

                // The listener is set again on every bind, so a recycled holder always reports the
                // label it currently shows.
                view.onClick {
                    onClick(label)
                }
            }
        }
    }
}
