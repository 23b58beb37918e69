// Stand-in for an obfuscated library name: o.c.a.o_2 is Anko's listeners facade (onClick as b).
package o.c.a

import android.view.View
import org.jetbrains.anko.onClick

object o_2 {
    @JvmStatic
    fun b(view: View, l: (v: View?) -> Unit) = view.onClick(l)
}
