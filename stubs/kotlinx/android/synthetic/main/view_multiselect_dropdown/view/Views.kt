// Stand-in for the Kotlin Android Extensions' view accessors of layout view_multiselect_dropdown, a compiler
// plugin's output that Kotlin 2 lacks: each view is looked up by its id.
package kotlinx.android.synthetic.main.view_multiselect_dropdown.view

import android.view.View
import uk.co.valroro.bildetbandendgb.R

val View.flowLayout: android.view.ViewGroup get() = findViewById(R.id.flowLayout)
