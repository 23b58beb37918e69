package app.binding

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/** A view that shows a view model while bound to it, for the life of an owner. */
interface Bindable<VM> {
    var vm: VM?

    fun bind(owner: LifecycleOwner, vm: VM)

    fun unsubscribe()
}

fun <T> observer(onChanged: (T) -> Unit): Observer<T> = Observer { onChanged(it) }
