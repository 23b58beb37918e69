// Stand-in for the Kotlin Android Extensions' generated view accessors of layout widget_author: each
// looks its view up by id.
package kotlinx.android.synthetic.main.widget_author.view

import android.view.View
import android.widget.TextView
import uk.co.valroro.bildetbandendgb.R

val View.post_fan_name: TextView get() = findViewById(R.id.post_fan_name)
val View.statusitem_datetext: TextView get() = findViewById(R.id.statusitem_datetext)
val View.statusitem_group_name: TextView get() = findViewById(R.id.statusitem_group_name)
val View.statusitem_to: TextView get() = findViewById(R.id.statusitem_to)
val View.statusitem_sponsored: TextView get() = findViewById(R.id.statusitem_sponsored)
