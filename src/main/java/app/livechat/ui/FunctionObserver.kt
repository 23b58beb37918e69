package app.livechat.ui

import rx.functions.Action1

/**
 * Passes every item given to call straight to the callback lambda.
 */
class FunctionObserver(private val callback: (item: Any?) -> Unit) : Action1<Any?> {
    override fun call(item: Any?) {
        callback(item)
    }
}
