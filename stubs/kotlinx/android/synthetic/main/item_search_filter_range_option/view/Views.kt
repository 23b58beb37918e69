// Stand-in for the Kotlin Android Extensions' view accessors of layout item_search_filter_range_option, a compiler
// plugin's output that Kotlin 2 lacks: each view is looked up by its id.
package kotlinx.android.synthetic.main.item_search_filter_range_option.view

import android.view.View
import uk.co.valroro.bildetbandendgb.R

val View.from: android.widget.EditText get() = findViewById(R.id.from)

val View.to: android.widget.EditText get() = findViewById(R.id.to)
