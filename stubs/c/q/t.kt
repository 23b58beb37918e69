// Stand-in for an obfuscated library name: c.q.t is androidx's MutableLiveData (postValue as m,
// getValue as f).
package c.q

import androidx.lifecycle.MutableLiveData

open class t<T> : MutableLiveData<T>() {
    fun m(value: T) = postValue(value)

    fun f(): T? = value
}
