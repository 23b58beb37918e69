// Stand-in for the Kotlin Android Extensions' generated view accessors of layout
// fragment_magic_link_email: each looks its view up by id in the activity.
package kotlinx.android.synthetic.main.fragment_magic_link_email

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import com.google.android.material.textfield.TextInputLayout
import uk.co.valroro.bildetbandendgb.R

val Activity.et_input: EditText get() = findViewById(R.id.et_input)
val Activity.et_email_layout: TextInputLayout get() = findViewById(R.id.et_email_layout)
val Activity.btn_next: Button get() = findViewById(R.id.btn_next)
val Activity.progressBar: ProgressBar get() = findViewById(R.id.progressBar)
val Activity.image_background: ImageView get() = findViewById(R.id.image_background)
val Activity.image_background_overlay: View get() = findViewById(R.id.image_background_overlay)
