// Stand-in for the Kotlin Android Extensions' view accessors of layout widget_three_dots_popup_item
// (compiler output that Kotlin 2 lacks): each looks its view up by id.
package kotlinx.android.synthetic.main.widget_three_dots_popup_item.view

import android.view.View
import android.widget.TextView
import uk.co.valroro.bildetbandendgb.R

val View.label: TextView get() = findViewById(R.id.label)
