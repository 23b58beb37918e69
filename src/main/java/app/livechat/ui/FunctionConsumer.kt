package app.livechat.ui

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin lambda to Consumer by passing each item to the callback unchanged.
 */
class FunctionConsumer(private val callback: (item: Any?) -> Unit) : Consumer<Any?> {
    override fun accept(item: Any?) {
        callback(item)
    }
}
