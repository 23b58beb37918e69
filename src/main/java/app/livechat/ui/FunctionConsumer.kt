package app.livechat.ui

import i.c.s.d_2

/**
 * Adapts a Kotlin lambda to d_2 by passing each item to the callback unchanged.
 */
class FunctionConsumer(private val callback: (item: Any?) -> Unit) : d_2<Any?> {
    override fun accept(item: Any?) {
        callback(item)
    }
}
