// Stand-in for an obfuscated library name: c.q.b0 is androidx's ViewModel, whose onCleared() is m().
package c.q

import androidx.lifecycle.ViewModel

abstract class b0 : ViewModel() {
    protected open fun m() {}

    override fun onCleared() = m()
}
