// Stand-in for the Facebook SDK's CallbackManager (Facebook login is a sign-in service, not
// rebuilt): the activity hands it its results, and it passes each to the handler registered for
// the result's request code.
package com.facebook

import android.content.Intent

interface CallbackManager {

    /** True when a handler took the result. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    fun registerCallback(requestCode: Int, callback: (resultCode: Int, data: Intent?) -> Unit)

    fun unregisterCallback(requestCode: Int)

    object Factory {
        @JvmStatic
        fun create(): CallbackManager = object : CallbackManager {
            private val callbacks = mutableMapOf<Int, (Int, Intent?) -> Unit>()

            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean =
                callbacks[requestCode]?.invoke(resultCode, data) != null

            override fun registerCallback(requestCode: Int, callback: (resultCode: Int, data: Intent?) -> Unit) {
                callbacks[requestCode] = callback
            }

            override fun unregisterCallback(requestCode: Int) {
                callbacks.remove(requestCode)
            }
        }
    }
}
