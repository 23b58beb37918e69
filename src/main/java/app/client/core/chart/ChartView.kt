package app.client.core.chart

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

/** The base of the chart views; [color] is the colour its data is drawn in. */
open class ChartView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    var color: Int = Color.GRAY
        set(value) {
            field = value
            invalidate()
        }
}
