package app.mobile.client.core.base.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/** A value made from the latest of both sources, made again whenever either changes. */
fun <A, B, R> LiveData<A>.combine(other: LiveData<B>, merge: (A?, B?) -> R?): LiveData<R> =
    MediatorLiveData<R>().also { result ->
        result.addSource(this) { result.value = merge(it, other.value) }
        result.addSource(other) { result.value = merge(this@combine.value, it) }
    }

fun LiveData<*>.hasNoValue(): Boolean = value == null
