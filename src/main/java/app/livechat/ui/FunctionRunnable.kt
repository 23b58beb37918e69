/*
 * Wraps a no-argument lambda so it can run as a Runnable.
 */
package app.livechat.ui

class FunctionRunnable(private val callback: () -> Unit) : Runnable {
    override fun run() {
        callback()
    }
}
