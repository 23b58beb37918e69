// Stand-in for an obfuscated library name: o.c.a.a is Anko's CompoundButton.onCheckedChange.
package o.c.a

import android.widget.CompoundButton

fun CompoundButton.a(l: (buttonView: CompoundButton?, isChecked: Boolean) -> Unit) =
    setOnCheckedChangeListener(l)
