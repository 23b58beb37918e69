// Stand-in for an obfuscated library name: c.n.d.c_2 is androidx's DialogFragment (onCreateDialog
// as T0, dismiss as N0, getDialog as Q0, show as c1).
package c.n.d

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

open class c_2 : DialogFragment() {
    open fun T0(savedInstanceState: Bundle?): Dialog = super.onCreateDialog(savedInstanceState)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = T0(savedInstanceState)

    fun N0() = dismiss()

    fun Q0(): Dialog? = dialog

    fun c1(manager: FragmentManager, tag: String?) = show(manager, tag)
}
