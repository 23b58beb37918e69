// Stand-in for the Kotlin Android Extensions' view accessors of layout load_more_comments
// (compiler output that Kotlin 2 lacks): each looks its view up by id.
package kotlinx.android.synthetic.main.load_more_comments.view

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import uk.co.valroro.bildetbandendgb.R

val View.view_previous_comments_button: TextView get() = findViewById(R.id.view_previous_comments_button)

val View.view_previous_comments_button_progress: ProgressBar get() = findViewById(R.id.view_previous_comments_button_progress)
