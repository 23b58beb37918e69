// Stand-in for an obfuscated library name: c.n.d.d_2 is androidx's FragmentActivity
// (getSupportFragmentManager() as C()). Lifecycle.addObserver as a and LiveData.observe as i are
// member extensions, so code run with this activity as receiver reaches them.
package c.n.d

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

open class d_2 : FragmentActivity() {
    fun C(): FragmentManager = supportFragmentManager

    fun Lifecycle.a(observer: LifecycleObserver) = addObserver(observer)

    fun <T> LiveData<T>.i(owner: LifecycleOwner, observer: Observer<in T>) = observe(owner, observer)
}
