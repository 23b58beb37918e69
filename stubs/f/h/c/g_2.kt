// Stand-in for the Firebase entry point (f.h.c.g_2.m is FirebaseApp.initializeApp), the push
// messaging service's client, which is not rebuilt: it keeps the application context as the
// default app; push messages reach GcmReceiverNew as broadcasts.
package f.h.c

import android.content.Context

object g_2 {
    var context: Context? = null
        private set

    @JvmStatic
    fun m(context: Context) {
        this.context = context.applicationContext
    }
}
