// Stand-in for an obfuscated library name: o.c.a.b is Anko's View.onClick.
package o.c.a

import android.view.View
import org.jetbrains.anko.onClick

fun View.b(l: (v: View?) -> Unit) = onClick(l)
