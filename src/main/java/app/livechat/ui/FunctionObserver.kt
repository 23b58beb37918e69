package app.livechat.ui

import q.l.b_2

/**
 * Passes every item given to e straight to the callback lambda.
 */
class FunctionObserver(private val callback: (item: Any?) -> Unit) : b_2<Any?> {
    override fun e(item: Any?) {
        callback(item)
    }
}
