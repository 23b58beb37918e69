// Stand-in for an obfuscated library name: o.c.a.p_2 is Anko's properties facade (the enabled
// setter as b, the textColor setter as h).
package o.c.a

import android.widget.TextView

object p_2 {
    @JvmStatic
    fun b(view: TextView, enabled: Boolean) {
        view.isEnabled = enabled
    }

    @JvmStatic
    fun h(view: TextView, color: Int) = view.setTextColor(color)
}
