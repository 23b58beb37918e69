// Stand-in for the Kotlin Android Extensions' view accessors of layout widget_three_dots_popup
// (compiler output that Kotlin 2 lacks): each looks its view up by id.
package kotlinx.android.synthetic.main.widget_three_dots_popup.view

import android.view.View
import android.widget.LinearLayout
import uk.co.valroro.bildetbandendgb.R

val View.pop_wrapper: LinearLayout get() = findViewById(R.id.pop_wrapper)
