// Stand-in for the Kotlin Android Extensions' view accessors of layout fragment_add_comment_v2
// (compiler output that Kotlin 2 lacks): each looks its view up by id in the fragment's view.
package kotlinx.android.synthetic.main.fragment_add_comment_v2

import android.widget.EditText
import androidx.fragment.app.Fragment
import app.feature.addcomment.CommentInputWidget
import uk.co.valroro.bildetbandendgb.R

val Fragment.add_comment_input_widget: CommentInputWidget get() = requireView().findViewById(R.id.add_comment_input_widget)

val Fragment.add_comment_comment_text: EditText get() = requireView().findViewById(R.id.add_comment_comment_text)
