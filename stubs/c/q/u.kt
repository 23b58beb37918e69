// Stand-in for an obfuscated library name: c.q.u is androidx's Observer, whose onChanged(T) is a(T).
package c.q

import androidx.lifecycle.Observer

interface u<T> : Observer<T> {
    fun a(t: T)

    override fun onChanged(t: T) = a(t)
}
