/*
 * Builds a collapsible group for one filter: bind inflates the layout, creates an input view per
 * field, or range views for paired numbers, and wires every input to one update routine. That
 * routine restyles the header, applies the field dependency rules and notifies the caller. The
 * clear button resets each Clearable child and collapses the group. bind must run before any other
 * call, since they all read the inflated layout or the stored filter.
 */
package app.search.filter.option

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.members.filters.FieldSource
import app.members.filters.FieldType
import app.members.filters.FilterSource
import app.theme.ColorUtils
import app.util.setGone
import org.jetbrains.anko.onClick
import org.jetbrains.anko.textColor
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.theme.widget.DView
import uk.co.valroro.theme.widget.image.DImageView
import uk.co.valroro.theme.widget.text.DTextView

/**
 * View able to display editable filter group with collapsable values and option to set values.
 * Composed from [StringOptionView], [SwitchOptionView], [RangeOptionView] or [MultiSelectFilterView] depending on underlying field types.
 */
@Suppress("MemberVisibilityCanBePrivate")
class FilterGroupView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Clearable {

    lateinit var filter: FilterSource
    var onFilterValueChanged: () -> Unit = NoOpAction

    /**
     * Each call inflates another copy of the layout and adds new input views, so it should run
     * only once per instance.
     */
    fun bind(filter: FilterSource, onFilterValueChanged: () -> Unit) {
        this.filter = filter
        this.onFilterValueChanged = onFilterValueChanged
        LayoutInflater.from(context).inflate(R.layout.item_search_filter, this, true)

        val label = findViewById<DTextView>(R.id.label)
        label.text = filter.label

        val valuesContainerView = this.findViewById<LinearLayout>(R.id.fieldsContainer)
        // A group with no values starts collapsed, and one with values set starts expanded.
        valuesContainerView.setGone(!filter.hasValues())

        val header = this.findViewById<RelativeLayout>(R.id.header)
        // Toggles the values container and turns the arrow accordingly
        header.onClick {
            valuesContainerView.setGone(valuesContainerView.visibility == View.VISIBLE)
            // The visibility is read after the toggle above, so a collapsed container gives 180
            // degrees and an expanded one 0.
            findViewById<DImageView>(R.id.arrow).rotation = if (valuesContainerView.visibility != View.VISIBLE) 180f else 0f
        }
        val reset = this.findViewById<DTextView>(R.id.btn_clear)
        reset.onClick {
            this@FilterGroupView.clear()
        }

        // Range views are keyed by their upper field only, so rules on the lower field find no
        // view.
        val inputFieldToView = mutableMapOf<FieldSource, View>()

        // Every input view calls this after an edit. It captures the callback passed to bind, not
        // the property.
        val updateUi = {
            updateLabelStyle()
            updateFieldVisibility(inputFieldToView)
            onFilterValueChanged.invoke()
        }

        // Range filters show only paired number views, while other filters get one view per
        // supported field.
        if (filter.isCustomUserFieldRange()) {
            inputFieldToView.putAll(buildNumberPairViews(updateUi))
        } else {
            inputFieldToView.putAll(buildSingleFieldViews(updateUi))
        }

        inputFieldToView.keys.forEach {
            valuesContainerView.addView(inputFieldToView[it])
        }

        // Runs once so the header style and the dependency visibility match the initial values,
        // and this also fires the callback during bind.
        updateUi()
    }

    fun showDivider() {
        this.findViewById<DView>(R.id.divider).setGone(false)
    }

    /**
     * A filter with values gets the palette tint colour and shows the mark and the clear button;
     * otherwise both are gone.
     */
    private fun updateLabelStyle() {
        val normalLabel = ColorUtils.palette(context).colorFor("post_text")
        val selectedLabel = ColorUtils.palette(context).colorFor("post_tint")
        if (filter.hasValues()) {
            val label = findViewById<DTextView>(R.id.label)
            label.textColor = selectedLabel
            val selectedArrow = findViewById<DImageView>(R.id.mark)
            selectedArrow.visibility = View.VISIBLE
            val resetLabel = findViewById<DTextView>(R.id.btn_clear)
            resetLabel.visibility = View.VISIBLE
        } else {
            val label = findViewById<DTextView>(R.id.label)
            label.textColor = normalLabel
            val hiddenArrow = findViewById<DImageView>(R.id.mark)
            hiddenArrow.visibility = View.GONE
            val hiddenLabel = findViewById<DTextView>(R.id.btn_clear)
            hiddenLabel.visibility = View.GONE
        }
    }

    /**
     * Fields without rules keep their visibility. Each rule sets the field's view in turn, so with
     * several rules the last one decides. Fields without a view, such as unsupported types, are
     * skipped by the safe call.
     */
    private fun updateFieldVisibility(inputFieldToView: Map<FieldSource, View>) {
        filter.fields.forEach { field ->
            val visibilityDependency = field.onlyIfField.orEmpty()
            val fieldContainer = inputFieldToView[field]
            visibilityDependency.forEach { rule ->
                val name = rule.name
                val ruleValue = rule.value
                val isFilterVisible = when {
                    // Shows the field when any selected option value of the named field is in the
                    // list: rule [1, 2] with selections 2 and 5 shows it, while no selections or a
                    // missing field hide it.
                    ruleValue is List<*> -> {
                        filter.fields.firstOrNull { it.name == name }?.selectedOptions?.map { it.value }.orEmpty().any { ruleValue.contains(it) }
                    }
                    // A scalar rule compares against the value of the named field; a null rule needs
                    // only hasValue. A missing named field hides the view.
                    ruleValue != null -> {
                        filter.fields.firstOrNull { it.name == name }?.value == ruleValue
                    }
                    else -> {
                        filter.fields.firstOrNull { it.name == name }?.hasValue() ?: false
                    }
                }
                fieldContainer?.setGone(isFilterVisible.not())
            }
        }
    }

    /**
     * A LIST field in a multi-select filter must match before the plain LIST case, which binds
     * single-select. NUMBER reuses the string view in numeric mode, and types without a branch get
     * no view.
     */
    private fun buildSingleFieldViews(onValueChanged: () -> Unit): Map<FieldSource, View> {
        val views = linkedMapOf<FieldSource, View>()
        filter.fields.forEach {
            val view: View? = when {
                it.type == FieldType.LIST && filter.isMultiSelect -> {
                    MultiSelectFilterView(context).apply {
                        bind(field = it, multiSelect = true, onValueChanged = onValueChanged)
                    }
                }
                it.type == FieldType.LIST -> {
                    MultiSelectFilterView(context).apply {
                        bind(field = it, multiSelect = false, onValueChanged = onValueChanged)
                    }
                }
                it.type == FieldType.STRING -> {
                    StringOptionView(context).apply {
                        bind(field = it, onValueChanged = onValueChanged, isNumeric = false)
                    }
                }
                it.type == FieldType.NUMBER -> {
                    StringOptionView(context).apply {
                        bind(field = it, onValueChanged = onValueChanged, isNumeric = true)
                    }
                }
                it.type == FieldType.BOOLEAN -> {
                    SwitchOptionView(context).apply {
                        bind(field = it, onValueChanged = onValueChanged)
                    }
                }
                else -> null
            }
            if (view != null) {
                views[it] = view
            }
        }
        return views
    }

    /**
     * Pairs consecutive NUMBER fields and ignores other types. For number fields a, b, c, d, index
     * 1 builds range (a, b) keyed by b and index 3 builds (c, d) keyed by d. With an odd count,
     * the last field gets no view.
     */
    private fun buildNumberPairViews(onValueChanged: () -> Unit): Map<FieldSource, View> {
        val numberFields = filter.fields.filter { it.type == FieldType.NUMBER }
        val views = mutableMapOf<FieldSource, View>()
        numberFields.forEachIndexed { index, input ->
            if (index.inc() % 2 == 0) {
                views[input] = RangeOptionView(context).apply {
                    bind(
                            fieldFrom = numberFields[index - 1],
                            fieldTo = numberFields[index],
                            onValueChanged = onValueChanged
                    )
                }
            }
        }
        return views
    }

    /**
     * Children are cleared before the header is restyled and the caller notified, so both run on
     * reset fields. Dependency rules are not reapplied here, and the group ends collapsed.
     */
    override fun clear() {
        val container = findViewById<ViewGroup>(R.id.fieldsContainer)
        if (container.childCount > 0) {
            (0..container.childCount.dec()).forEach { i ->
                (container.getChildAt(i) as? Clearable)?.clear()
            }
        }
        updateLabelStyle()
        onFilterValueChanged.invoke()
        findViewById<LinearLayout>(R.id.fieldsContainer).setGone(true)
    }

    /**
     * Default callback, used until bind stores the caller's.
     */
    private object NoOpAction : () -> Unit {
        override fun invoke() {
        }
    }
}
