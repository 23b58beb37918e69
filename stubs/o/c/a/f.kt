// Stand-in for an obfuscated library name: o.c.a.f is Anko's TextView.textChangedListener, whose
// builder takes afterTextChanged as a.
package o.c.a

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

fun TextView.f(init: __TextWatcher.() -> Unit) = addTextChangedListener(__TextWatcher().apply(init))

class __TextWatcher : TextWatcher {
    private var afterTextChanged: ((Editable?) -> Unit)? = null

    fun a(listener: (Editable?) -> Unit) {
        afterTextChanged = listener
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        afterTextChanged?.invoke(s)
    }
}
