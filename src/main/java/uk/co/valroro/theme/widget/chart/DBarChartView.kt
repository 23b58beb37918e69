/*
 * A ChartView that applies its themed color and background color from the DBarChartView styleable
 * during construction.
 */
package uk.co.valroro.theme.widget.chart

import android.content.Context
import android.util.AttributeSet
import app.client.core.chart.ChartView
import app.client.core.common.R
import app.client.core.theme.style.applyBackgroundColor
import app.client.core.theme.style.applyColor
import app.client.core.theme.style.withThemeAttributes

/**
 * Here attrs is non-null, unlike in the other themed widgets, so this view can only be built with
 * an attribute set, as during XML inflation.
 */
class DBarChartView(context: Context, attrs: AttributeSet) : ChartView(context, attrs) {

    init {
        applyStyle(attrs)
    }

    fun applyStyle(attrs: AttributeSet) {
        this.let { view ->
            context.withThemeAttributes(attrs, R.styleable.DBarChartView) {
                it.applyColor(view, R.styleable.DBarChartView_dColor)
                it.applyBackgroundColor(view, R.styleable.DBarChartView_dBackgroundColor)
            }
        }
    }
}
