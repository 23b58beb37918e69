// Stand-in for the Firebase entry point (FirebaseApp.initializeApp), the push messaging service's
// client, which is not rebuilt: it keeps the application context as the default app; push messages
// reach GcmReceiverNew as broadcasts.
package com.google.firebase

import android.content.Context

object FirebaseApp {
    var context: Context? = null
        private set

    @JvmStatic
    fun initializeApp(context: Context) {
        this.context = context.applicationContext
    }
}
